/*
 * Builds a URL from query parameters, fetches the sent red packet range-date count, then applies
 * the result on the main thread.
 */
package com.wellador.base.component.vm

import com.wellador.base.http.builder.buildUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RedPacketViewModel.sendRangeDateCountLaunch(map: HashMap<String, String>) {
    val url = map.buildUrl()
    val result = repository.getSendRedPacketRangeDateCount(url)
    withContext(Dispatchers.Main) {
        sendRangeDateCountResultUpdate(result)
    }
}
