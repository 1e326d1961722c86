package com.wellador.base.component.vm

import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import com.wellador.base.utils.secure.RSA
import com.wellador.common.utils.sys.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RedPacketViewModel.uploadPayKeyJob(params: HashMap<String, String>, rsaKeyPair: RSA.RsaKeyPair) {
    withContext(Dispatchers.Main) {
        showLoading()
    }
    // The request runs on the caller's dispatcher.
    val result = repository.uploadPayKey(params.buildUrl())
    withContext(Dispatchers.Main) {
        when (result) {
            is HttpHelper.Success -> {
                // The private key is published only once the server accepts the upload. On error
                // it is dropped. The cached wrapped key is replaced, as the server now holds this pair.
                Prefs.with("user_sp_name").write("pay_private_key", params["privateKey"])
                _uiState.value = RedPacketViewModel.RedPacketUiModel(uploadPayKey = rsaKeyPair.privateKey)
            }
            is HttpHelper.Error -> {
                _uiState.value = RedPacketViewModel.RedPacketUiModel(showError = result.exception.message)
            }
        }
    }
}
