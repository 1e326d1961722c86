/*
 * Requests a pay code through the repository and publishes it as a fresh RedPacketUiModel on
 * Dispatchers.Main, after showing loading. Unlike the send-red job, it substitutes an empty
 * PayCode for a null success payload.
 */
package com.wellador.base.component.vm

import com.wellador.base.component.model.PayCode
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RedPacketViewModel.getPayCodeJob(map: HashMap<String, String>) {
    withContext(Dispatchers.Main) {
        showLoading()
    }
    when (val result = repository.getPayCode(map.buildUrl())) {
        is HttpHelper.Success<PayCode> -> {
            withContext(Dispatchers.Main) {
                // A null payload still yields a PayCode of three empty strings, so observers
                // always get a getPayCode on success.
                if (result.data == null) {
                    _uiState.value = RedPacketViewModel.RedPacketUiModel(getPayCode = PayCode("", "", ""))
                } else {
                    _uiState.value = RedPacketViewModel.RedPacketUiModel(getPayCode = result.data)
                }
            }
        }

        is HttpHelper.Error -> {
            withContext(Dispatchers.Main) {
                // Each write builds a new model with only one field set, so an earlier getPayCode
                // is not carried over into the error state.
                _uiState.value = RedPacketViewModel.RedPacketUiModel(showError = result.exception.message)
            }
        }

        else -> {

        }
    }
}
