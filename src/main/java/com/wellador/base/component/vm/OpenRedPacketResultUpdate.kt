/*
 * Turns an HTTP result into a new UI state holding either the opened packet or an error message.
 */
package com.wellador.base.component.vm

import com.wellador.base.component.model.OpenRedpacket
import com.wellador.base.http.core.HttpHelper

fun RedPacketViewModel.openRedPacketResultUpdate(result: HttpHelper<*>) {
    when (result) {
        is HttpHelper.Success -> {
            // Throws if the payload is null or not an OpenRedpacket.
            _uiState.value = RedPacketViewModel.RedPacketUiModel(
                openRedPacket = result.data as OpenRedpacket
            )
        }

        is HttpHelper.Error -> {
            _uiState.value = RedPacketViewModel.RedPacketUiModel(
                showError = result.exception.message
            )
        }
    }
}
