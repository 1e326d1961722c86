/*
 * Binds a card: the map becomes URL parameters for the repository call, with loading and the
 * result reported on the main thread.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.bindCardJob(map: HashMap<String, String>){
    withContext(Dispatchers.Main) { bindCardLoading() }
    val urlParam = map.buildUrl()
    // Runs on the caller's dispatcher, between the two main-thread steps.
    val response = repository.bindCard(urlParam)
    withContext(Dispatchers.Main) { bindCardResult(response) }
}
