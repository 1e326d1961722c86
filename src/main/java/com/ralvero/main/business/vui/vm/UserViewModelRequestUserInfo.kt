/*
 * Fetches user info through the repository and applies the result on Main via
 * handleUserInfoResult, without showing a loading state first.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserViewModel.requestUserInfo(map: HashMap<String, String>) {
    repository.getUserInfo(
        map.buildUrl()
    ).let {
        withContext(Dispatchers.Main) { handleUserInfoResult(it) }
    }

}
