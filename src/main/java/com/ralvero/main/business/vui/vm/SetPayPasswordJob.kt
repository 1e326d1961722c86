package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the loading state on the main thread, sets the pay password in the caller's
 * context and publishes the outcome to the UI state on the main thread.
 */
suspend fun UserViewModel.setPayPasswordJob(map: HashMap<String, String>) {
    withContext(Dispatchers.Main) { showLoading() }
    val result = repository.setPayPassword(map.buildUrl())
    // The whole UI state is replaced after the request returns, so a previous success or error
    // flag does not carry over.
    withContext(Dispatchers.Main) {
        when (result) {
            is HttpHelper.Success -> _uiState.value =
                UserViewModel.UserUiModel(setPayPassword = true)
            is HttpHelper.Error -> _uiState.value =
                UserViewModel.UserUiModel(showError = result.exception.message)
        }
    }
}
