/*
 * Requests the count of red packets received within a date range: builds the URL from the map,
 * calls the repository, then writes the outcome to _uiState on the main thread.
 */
package com.wellador.base.component.vm

import com.wellador.base.component.vm.RedPacketViewModel.RedPacketUiModel
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取日期范围内领取红包的数量
 */
suspend fun RedPacketViewModel.requestRedReceiveRangeDateCount(
    map : HashMap<String, String>
) {
    // Unlike requestRedPacket, no loading state is shown, and the request runs on whatever
    // dispatcher the caller uses.
    val url = map.buildUrl()
    val result = repository.getRedReceiveRangeDateCount(url)
    withContext(Dispatchers.Main) {
        // Success sets only getRedReceiveRangeDateCount, an error only showError, each in a new model.
        when(result) {
            is HttpHelper.Success ->
                _uiState.value = RedPacketUiModel(
                    getRedReceiveRangeDateCount = result.data
                )

            is HttpHelper.Error ->
                _uiState.value = RedPacketUiModel(
                    showError = result.exception.message
                )
        }
    }
}
