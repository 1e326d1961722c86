package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the loading state on the main thread, sends the verification code in the
 * caller's context and publishes the outcome to the UI state on the main thread.
 */
suspend fun UserViewModel.sendCodeJob(params: HashMap<String, String>, beforeLogin: Boolean) {
    withContext(Dispatchers.Main) { showLoading() }
    // beforeLogin is passed through to buildUrl unchanged.
    val map = params.buildUrl(true, beforeLogin)
    val result = repository.sendCode(map)
    withContext(Dispatchers.Main) {
        when (result) {
            is HttpHelper.Success -> {
                // Each outcome assigns a new UserUiModel, so fields not set here take the model's
                // defaults rather than keeping earlier values.
                _uiState.value = UserViewModel.UserUiModel(sendCode = true)
            }
            is HttpHelper.Error -> {
                _uiState.value = UserViewModel.UserUiModel(showError = result.exception.message)
            }
        }
    }
}
