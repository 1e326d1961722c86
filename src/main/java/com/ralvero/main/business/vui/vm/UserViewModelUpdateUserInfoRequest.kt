/*
 * Sends a user-info update: loading is shown on Main, the params go through buildUrl into the
 * repository call, and the result goes to updateUserInfoResult on Main.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.updateUserInfoRequest(params: HashMap<String, String>) {
    withContext(Dispatchers.Main) {
        updateUserInfoShowLoading()
    }
    val result = repository.updateUserInfo(params.buildUrl())
    withContext(Dispatchers.Main) {
        updateUserInfoResult(result)
    }
}
