/*
 * Performs SMS login in three steps: loading state on Main, the repository call in the caller's
 * context, then result handling back on Main.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.smsLoginRequest(params: HashMap<String, String>, smsKey: ByteArray, telephone: String) {
    withContext(Dispatchers.Main) {
        smsLoginShowLoading()
    }
    val result = repository.smsLogin(params.buildUrl())
    withContext(Dispatchers.Main) {
        smsLoginResult(result, smsKey, telephone)
    }
}
