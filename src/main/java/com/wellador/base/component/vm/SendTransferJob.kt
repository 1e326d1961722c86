/*
 * Shows loading, sends a transfer request built from the map through the repository, then on the
 * main thread replaces the UI state with either the response data or the error message.
 */
package com.wellador.base.component.vm

import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RedPacketViewModel.sendTransferJob(map: HashMap<String, String>) {
    withContext(Dispatchers.Main) {
        showLoading()
    }
    // This call runs in the caller's coroutine context rather than on Main, between the two
    // main-thread switches.
    val result = repository.sendTransfer(map.buildUrl())
    withContext(Dispatchers.Main) {
        when (result) {
            is HttpHelper.Success -> {
                _uiState.value = RedPacketViewModel.RedPacketUiModel(sendTransfer = result.data)
            }
            is HttpHelper.Error -> {
                _uiState.value = RedPacketViewModel.RedPacketUiModel(showError = result.exception.message)
            }
        }
    }
}
