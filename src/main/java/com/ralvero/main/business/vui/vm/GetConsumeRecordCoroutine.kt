/*
 * Loads the consume record the same way as config: the map goes through buildUrl, the repository
 * call runs in the caller's context, and _uiState is written on the main dispatcher.
 */
package com.ralvero.main.business.vui.vm

import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.getConsumeRecordCoroutine(map: HashMap<String, String>) {
    val result = repository.getConsumeRecord(map.buildUrl())
    withContext(Dispatchers.Main) {
        when (result) {
            is HttpHelper.Success -> {
                // Each result builds a fresh UserUiModel, so any earlier getConfig or
                // showError is dropped.
                _uiState.value = UserUiModel(getConsumeRecord = result.data)
            }
            is HttpHelper.Error -> {
                // A failure keeps only the exception message and none of the record data.
                _uiState.value = UserUiModel(showError = result.exception.message)
            }
        }
    }
}
