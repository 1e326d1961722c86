/*
 * Logs in by showing the login spinner on the main thread, passing the fields through buildUrl to
 * the repository login call, then handling the result back on Main.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.loginCoroutine(
    requestFields: HashMap<String, String>,
    code: ByteArray,
    params: HashMap<String, String>
) {
    withContext(Dispatchers.Main) { showLoginLoading() }
    val result = repository.login(requestFields.buildUrl())
    withContext(Dispatchers.Main) { handleLoginResult(result, code, params) }
}
