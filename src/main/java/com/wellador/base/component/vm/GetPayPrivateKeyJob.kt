/*
 * Fetches the pay private key through the repository using the map's buildUrl form, with loading
 * shown first. On Success the payload, null included, goes into a new RedPacketUiModel; on Error
 * the exception message does, both on Dispatchers.Main.
 */
package com.wellador.base.component.vm

import com.wellador.base.component.model.PayPrivateKey
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RedPacketViewModel.getPayPrivateKeyJob(map: HashMap<String, String>) {
    withContext(Dispatchers.Main) {
        showLoading()
    }
    // Results that are neither Success nor Error reach the empty else branch.
    when (val result = repository.getPayPrivateKey(map.buildUrl())) {
        is HttpHelper.Success<PayPrivateKey> -> {
            withContext(Dispatchers.Main) {
                _uiState.value = RedPacketViewModel.RedPacketUiModel(getPayPrivateKey = result.data)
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
