package com.wellador.base.component.vm

import com.wellador.base.component.model.Transfer
import com.wellador.base.http.core.HttpHelper

fun RedPacketViewModel.transferInfoResultUpdate(result: HttpHelper<*>) {
    when (result) {
        is HttpHelper.Success -> {
            // The cast throws if the success payload is neither a Transfer nor null.
            _uiState.value = RedPacketViewModel.RedPacketUiModel(
                sendTransfer = result.data as Transfer?
            )
        }

        is HttpHelper.Error -> {
            // Only the exception message reaches the UI, and it may be null.
            _uiState.value = RedPacketViewModel.RedPacketUiModel(
                showError = result.exception.message
            )
        }
    }
}
