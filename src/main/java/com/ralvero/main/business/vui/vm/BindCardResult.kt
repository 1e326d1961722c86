/*
 * Maps a bind-card response onto _uiState, setting bindCard = true on success or showError to the
 * exception message on error; any other result leaves the state untouched.
 */
package com.ralvero.main.business.vui.vm

import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.http.core.HttpHelper

internal fun UserViewModel.bindCardResult(result: HttpHelper<*>) {
    when {
        result is HttpHelper.Success -> _uiState.value =
            UserUiModel(bindCard = true)
        result is HttpHelper.Error -> _uiState.value =
            UserUiModel(showError = result.exception.message)
    }
}
