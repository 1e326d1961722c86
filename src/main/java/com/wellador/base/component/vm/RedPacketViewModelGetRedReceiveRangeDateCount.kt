package com.wellador.base.component.vm

import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取日期范围内领取红包的数量
 */
suspend fun RedPacketViewModel.requestRedReceiveRangeDateCount(
    map : HashMap<String, Any?>
) {
    // Unlike the other requests, no loading is shown before this one.
    val url = buildUrl(map)
    val result = repository.getRedReceiveRangeDateCount(url)
    withContext(Dispatchers.Main) {
        // Success sets only redBaseBran and an error only redReceiveError, each in a new model.
        when(result) {
            is HttpHelper.Success ->
                _uiState.value = RedPacketUiModel(
                    redBaseBran = result.data
                )

            is HttpHelper.Error ->
                _uiState.value = RedPacketUiModel(
                    redReceiveError = result.exception.message
                )
        }
    }
}
