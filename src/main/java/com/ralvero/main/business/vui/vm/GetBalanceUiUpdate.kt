/*
 * Maps a balance result onto the view model's UI state. Success casts its data to Balance for
 * getBalance, and Error passes its exception message as showError.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.component.model.Balance
import com.wellador.base.http.core.HttpHelper

/**
 * The UI state is set on the calling thread, with no dispatcher switch.
 */
fun UserViewModel.updateBalance(result: HttpHelper<*>) {
    when (result) {
        is HttpHelper.Success -> {
            _uiState.value = UserViewModel.UserUiModel(
                getBalance = result.data as Balance
            )
        }
        is HttpHelper.Error -> {
            _uiState.value = UserViewModel.UserUiModel(
                showError = result.exception.message
            )
        }
    }
}
