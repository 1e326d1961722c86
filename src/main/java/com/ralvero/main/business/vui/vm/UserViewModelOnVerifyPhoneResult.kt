/*
 * Maps the phone-verification response to a new UserUiModel: success sets verifyPhone, failure
 * carries the exception message, replacing the previous state.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.core.HttpHelper

internal fun UserViewModel.onVerifyPhoneResult(result: HttpHelper<*>) {
        when (result) {
            is HttpHelper.Success -> _uiState.value = UserViewModel.UserUiModel(verifyPhone = true)
            is HttpHelper.Error -> _uiState.value = UserViewModel.UserUiModel(showError = result.exception.message)
        }
    }
