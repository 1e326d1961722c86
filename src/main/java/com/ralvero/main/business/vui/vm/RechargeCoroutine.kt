/*
 * Recharges by showing the spinner on the main thread, sending the buildUrl-encoded fields to the
 * repository, then publishing one UserUiModel for the outcome on Main.
 */
package com.ralvero.main.business.vui.vm

import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.rechargeCoroutine(requestFields: HashMap<String, String>) {
    withContext(Dispatchers.Main) { showLoading() }
    val result = repository.recharge(requestFields.buildUrl())
    withContext(Dispatchers.Main) {
        // Success sets only the recharge flag; an error puts the exception message, which may be
        // null, into showError.
        when (result) {
            is HttpHelper.Success -> _uiState.value = UserUiModel(recharge = true)
            is HttpHelper.Error -> _uiState.value =
                UserUiModel(showError = result.exception.message)
        }
    }
}
