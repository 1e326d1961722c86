/*
 * Turns a range-date count result into a new UI state holding the stats or the error message.
 */
package com.wellador.base.component.vm

import com.wellador.base.component.model.RedPacketStats
import com.wellador.base.http.core.HttpHelper

fun RedPacketViewModel.sendRangeDateCountResultUpdate(result: HttpHelper<*>) {
    when (result) {
        is HttpHelper.Success -> {
            // Null payloads pass the nullable cast; other types throw.
            _uiState.value = RedPacketViewModel.RedPacketUiModel(
                getRedReceiveRangeDateCount = result.data as RedPacketStats?
            )
        }

        is HttpHelper.Error -> {
            _uiState.value = RedPacketViewModel.RedPacketUiModel(
                showError = result.exception.message
            )
        }
    }
}
