package com.wellador.base.component.vm

import com.wellador.base.component.model.PayCode
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RedPacketViewModel.getPayCode(map: HashMap<String, Any>) {
    withContext(Dispatchers.Main) {
        showLoading()
    }
    // Results other than Success or Error leave the state unchanged, so loading is not cleared
    // here.
    when (val result = repository.getPayCode(buildUrl(map))) {
        is HttpHelper.Success<PayCode> -> {
            withContext(Dispatchers.Main) {
                // A null payload still yields a PayCode of three empty strings, so observers
                // always get a payCodeModel on success.
                if (result.data == null) {
                    _uiState.value = RedPacketViewModel.RedPacketUiModel(payCodeModel = PayCode("", "", ""))
                } else {
                    _uiState.value = RedPacketViewModel.RedPacketUiModel(payCodeModel = result.data)
                }
            }
        }

        is HttpHelper.Error -> {
            withContext(Dispatchers.Main) {
                _uiState.value = RedPacketViewModel.RedPacketUiModel(error = result.exception.message)
            }
        }

        else -> {

        }
    }
}
