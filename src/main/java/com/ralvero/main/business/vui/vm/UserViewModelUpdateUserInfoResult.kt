/*
 * Maps the update response to a new UserUiModel: updateUserInfo set to true on success, or the
 * exception message as showError on failure.
 */
package com.ralvero.main.business.vui.vm

import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.http.core.HttpHelper

internal fun UserViewModel.updateUserInfoResult(result : HttpHelper<*>){
    when(result){
        is HttpHelper.Success -> {
            _uiState.value = UserUiModel(updateUserInfo = true)
        }
        is HttpHelper.Error -> {
            _uiState.value = UserUiModel(showError = result.exception.message)
        }
    }
}
