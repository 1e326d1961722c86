/*
 * Fetches config by turning the query map into a URL with buildUrl, then on the main dispatcher
 * replaces _uiState with a UserUiModel holding either the data or the error message.
 */
package com.ralvero.main.business.vui.vm

import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.getConfigCoroutine(map: HashMap<String, String>) {
    val result = repository.getConfig(map.buildUrl())
    // Only the state write is moved to the main dispatcher; the repository call runs in the
    // caller's context.
    withContext(Dispatchers.Main) {
        when (result) {
            is HttpHelper.Success -> {
                _uiState.value = UserUiModel(getConfig = result.data)
            }
            is HttpHelper.Error -> {
                _uiState.value = UserUiModel(showError = result.exception.message)
            }
        }
    }
}
