package com.wellador.base.component.vm

import com.wellador.base.http.builder.buildUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取支付私匙
 */
suspend fun RedPacketViewModel.requestPayPrivateKey(
    map : HashMap<String, Any?>
) {
    // Loading shows on the main thread before the request; the result is delivered there too.
    withContext(Dispatchers.Main) {
        showLoading()
    }
    val url = buildUrl(map)
    val result = repository.getPayPrivateKey(url)
    withContext(Dispatchers.Main) {
        showPayPrivateKeyResult(result)
    }
}
