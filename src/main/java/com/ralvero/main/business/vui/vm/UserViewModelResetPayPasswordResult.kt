package com.ralvero.main.business.vui.vm

import com.wellador.base.http.core.HttpHelper

internal class UserViewModelResetPayPasswordResult(
    private val model: UserViewModel,
    private val result: HttpHelper
) {

    suspend fun run() {

        when (result) {
            is HttpHelper.Success -> {
                model._uiState.value = UserViewModel.UserUiModel(resetPasswordSuccess = true)
            }
        
            is HttpHelper.Error -> {
                val msg = result.exception.message
                model._uiState.value = UserViewModel.UserUiModel(errorMsg = msg)
            }
        }
    }
}
