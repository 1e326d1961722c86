/*
 * Fetches a red packet: shows loading on the main thread, builds the URL from the map, calls the
 * repository, then publishes the outcome to _uiState on the main thread.
 */
package com.wellador.base.component.vm

import com.wellador.base.component.vm.RedPacketViewModel.RedPacketUiModel
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取红包
 */
suspend fun RedPacketViewModel.requestRedPacket(
    map : HashMap<String, String>
) {
    withContext(Dispatchers.Main) {
        showLoading()
    }
    val url =
        map.buildUrl()
    val result = repository.getRedPacket(url)
    // Either branch replaces _uiState with a new model holding only the data or the error message.
    withContext(Dispatchers.Main) {
        when(result) {
            is HttpHelper.Success ->
                _uiState.value = RedPacketUiModel(
                    getRedPacket = result.data
                )

            is HttpHelper.Error ->
                _uiState.value = RedPacketUiModel(
                    showError = result.exception.message
                )
        }
    }
}
