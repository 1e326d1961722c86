/*
 * Shows loading on the main thread, fetches transfer info from a URL built from the map, then
 * applies the result on main.
 */
package com.wellador.base.component.vm

import com.wellador.base.http.builder.buildUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RedPacketViewModel.transferInfoLaunch(map: HashMap<String, String>) {
    withContext(Dispatchers.Main) {
        transferInfoLoadingUpdate()
    }
    val url = map.buildUrl()
    val result = repository.getTransferInfo(url)
    withContext(Dispatchers.Main) {
        transferInfoResultUpdate(result)
    }
}
