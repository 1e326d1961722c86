/*
 * Runs the pay-SMS request: it shows loading on Main, calls the repository with the map built into
 * a URL, then handles the result on Main.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserViewModel.requestPaySms(map: HashMap<String, String>) {
    withContext(Dispatchers.Main) { showPaySmsLoading() }

    repository.getPaySms(
        map.buildUrl()
    ).let {
        // UI state is written only on Main; the repository call runs on the caller's dispatcher.
        withContext(Dispatchers.Main) { handlePaySmsResult(it) }
    }


}
