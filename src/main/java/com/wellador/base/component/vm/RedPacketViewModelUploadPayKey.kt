package com.wellador.base.component.vm

import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import com.wellador.base.utils.secure.RSA
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RedPacketViewModel.uploadPayKey(params: HashMap<String, String>, rsaKeyPair: RSA.RsaKeyPair) {
    withContext(Dispatchers.Main) {
        showLoading()
    }
    // The request runs on the caller's dispatcher.
    val result = repository.uploadPayKey(params.buildUrl())
    withContext(Dispatchers.Main) {
        when (result) {
            is HttpHelper.Success -> {
                // The private key is published only once the server accepts the upload. On error
                // it is dropped.
                _uiState.value = RedPacketViewModel.RedPacketUiModel(uploadPayKey = rsaKeyPair.privateKey)
            }
            is HttpHelper.Error -> {
                _uiState.value = RedPacketViewModel.RedPacketUiModel(showError = result.exception.message)
            }
        }
    }
}
