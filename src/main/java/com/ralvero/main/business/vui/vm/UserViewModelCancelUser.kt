package com.ralvero.main.business.vui.vm

import com.wellador.base.config.clearUser
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.cancelUserJob(params: HashMap<String, String>){
    withContext(Dispatchers.Main) { showLoading() }
    val urlParam = params.buildUrl()
    // The request runs on the caller's dispatcher; only the state writes switch to Main.
    val response = repository.cancelUser(urlParam)
    withContext(Dispatchers.Main) {
        // Each outcome replaces the whole UI state with a fresh model
        when(response){
            is HttpHelper.Success -> {
                // Every field not passed here takes its UserUiModel constructor default.
                _uiState.value = UserViewModel.UserUiModel(
                    cancelUser = true
                )
                // The stored user goes once the server has removed the account.
                clearUser()
            }
            is HttpHelper.Error -> {
                // showError is null when the exception has no message.
                _uiState.value = UserViewModel.UserUiModel(
                    showError = response.exception.message
                )
            }
        }
    }
}
