/*
 * Runs on the main thread after the bank request and replaces _uiState with a new RedPacketUiModel
 * built from the HttpHelper outcome.
 */
package com.wellador.base.component.vm

import com.wellador.base.component.model.RedPacket
import com.wellador.base.component.vm.RedPacketViewModel.RedPacketUiModel
import com.wellador.base.http.core.HttpHelper

internal fun RedPacketViewModel.sendRedPacketByBankResult(result: HttpHelper<*>) {
    if (result is HttpHelper.Success<*>) {
        _uiState.value = RedPacketUiModel(
            sendRedPacket = result.data as RedPacket?
        )
    } else if (result is HttpHelper.Error) {
        // A result that is neither Success nor Error leaves _uiState unchanged, and the message
        // may be null.
        _uiState.value = RedPacketUiModel(showError = result.exception.message)
    }
}
