/*
 * Maps a user-info response to a new UI state: success carries the User and error carries the
 * exception message.
 */
package com.ralvero.main.business.vui.vm

import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.http.core.HttpHelper
import com.wellador.base.model.User

/**
 * Each branch replaces the whole UI state, and other result kinds leave it unchanged.
 */
fun UserViewModel.handleUserInfoResult(result: HttpHelper<*>) {
    when (result) {

        is HttpHelper.Success -> _uiState.value =
                UserUiModel(getUserInfo = result.data as User)
        is HttpHelper.Error -> _uiState.value = UserUiModel(showError = result.exception.message)
    }
}
