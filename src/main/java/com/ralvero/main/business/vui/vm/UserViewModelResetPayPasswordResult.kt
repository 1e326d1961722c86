/*
 * Turns a pay-password reset response into a new UserUiModel: success sets resetPayPassword, and
 * an error passes its exception message to showError.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.core.HttpHelper

internal fun UserViewModel.resetPayPasswordResult(result: HttpHelper<*>) {

    when (result) {
        is HttpHelper.Success -> {
            _uiState.value = UserViewModel.UserUiModel(resetPayPassword = true)
        }

        is HttpHelper.Error -> {
            val msg = result.exception.message
            _uiState.value = UserViewModel.UserUiModel(showError = msg)
        }
    }
}
