package com.ralvero.main.business.vui.vm

import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.http.core.HttpHelper

internal class BindCardResult(private val parent: BindCardCoroutine, private val result: HttpHelper) {
    /**
     * Writes _uiState without switching to Main, so it runs on the caller's thread. Other results
     * leave state unchanged.
     */
    internal suspend operator fun invoke() {
        when {
            result is HttpHelper.Success -> parent.viewModel._uiState.value =
                UserUiModel(bindCardData = true)
            result is HttpHelper.Error -> parent.viewModel._uiState.value =
                UserUiModel(error = result.exception.message)
        }
    }
}
