/*
 * Maps a pay-SMS response to a new UI state: success carries the BindCodeBean and error carries
 * the exception message.
 */
package com.ralvero.main.business.vui.vm

import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.component.model.BindCodeBean
import com.wellador.base.http.core.HttpHelper

/**
 * Each branch replaces the whole UI state, and any other result kind leaves it unchanged.
 */
fun UserViewModel.handlePaySmsResult(result: HttpHelper<*>) {
    when (result) {
        is HttpHelper.Success -> _uiState.value =
            UserUiModel(getPaySms = result.data as BindCodeBean)
        is HttpHelper.Error -> _uiState.value = UserUiModel(showError = result.exception.message)
    }
}
