/*
 * Uploads a login key, with loading and result handling on the main dispatcher and the URL build
 * and repository call between them in the caller's context.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.runUploadLoginKey(params: HashMap<String, String>) {
        withContext(Dispatchers.Main) { showLoading() }
        val url = params.buildUrl()
        val result = repository.uploadLoginKey(url)
        withContext(Dispatchers.Main) { onUploadLoginKeyResult(result) }
    }
