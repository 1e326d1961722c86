package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the loading state on the main thread, calls the repository in the caller's
 * context and hands the result back on the main thread.
 */
suspend fun UserViewModel.resetPayPasswordJob(map: HashMap<String, String>) {
    // Loading is switched on before the request so it is showing while the request runs.
    withContext(Dispatchers.Main) { resetPayPasswordLoading() }
    // The request runs in the caller's context; only the two UI callbacks switch to Main.
    val result = repository.resetPayPassword(map.buildUrl())
    withContext(Dispatchers.Main) { resetPayPasswordResult(result) }
}
