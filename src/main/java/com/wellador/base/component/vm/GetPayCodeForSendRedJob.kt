/*
 * Sends the map, serialized by buildUrl, to the repository's send-red pay-code request and
 * publishes the outcome. Loading is shown on Dispatchers.Main first, then a Success or Error
 * result replaces _uiState with a new RedPacketUiModel.
 */
package com.wellador.base.component.vm

import com.wellador.base.component.model.BindCodeBean
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RedPacketViewModel.getPayCodeForSendRedJob(map: HashMap<String, String>) {
    withContext(Dispatchers.Main) {
        showLoading()
    }
    // The repository call runs on the caller's dispatcher, not Main. A result that is neither
    // Success nor Error leaves _uiState unchanged.
    when (val result = repository.getPayCodeForSendRed(map.buildUrl())) {
        is HttpHelper.Success<BindCodeBean> -> {
            withContext(Dispatchers.Main) {
                // A null payload is passed through, so getPayCodeForSendRed may be null on success.
                _uiState.value = RedPacketViewModel.RedPacketUiModel(getPayCodeForSendRed = result.data)
            }
        }

        is HttpHelper.Error -> {
            withContext(Dispatchers.Main) {
                _uiState.value = RedPacketViewModel.RedPacketUiModel(showError = result.exception.message)
            }
        }

        else -> {

        }
    }
}
