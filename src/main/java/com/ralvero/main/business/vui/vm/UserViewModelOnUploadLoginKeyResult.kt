/*
 * Turns an upload-login-key response into a new UserUiModel with only one field set, so values
 * from any earlier state are not kept.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.core.HttpHelper

internal fun UserViewModel.onUploadLoginKeyResult(result: HttpHelper<*>) {
        when (result) {
            is HttpHelper.Success -> _uiState.value = UserViewModel.UserUiModel(uploadLoginKey = true)
            is HttpHelper.Error -> _uiState.value = UserViewModel.UserUiModel(showError = result.exception.message)
        }
    }
