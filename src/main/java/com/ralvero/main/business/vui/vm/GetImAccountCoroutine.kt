/*
 * Completes a login by fetching the IM account for the current user id. Its accid and token are
 * copied into the given LoginRegisterResult, and afterLoginData then continues with that result
 * and the phone. Loading is shown on the main dispatcher before the request, and on failure
 * _uiState gets only the error message.
 */
package com.ralvero.main.business.vui.vm

import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.component.model.LoginRegisterResult
import com.wellador.base.config.getUserId
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.getImAccountCoroutine(realResult: LoginRegisterResult, phone: String?) {
    withContext(Dispatchers.Main) { showLoading() }
    val map = hashMapOf("userId" to getUserId())
    val result = repository.getImAccount(map.buildUrl())
    withContext(Dispatchers.Main) {
        when (result) {
            is HttpHelper.Success -> {
                // If data or a key is missing, accid and token are set to null instead of failing.
                // realResult is changed in place before afterLoginData is called.
                realResult.accid = result.data?.get("accid")?.asString
                realResult.token = result.data?.get("token")?.asString
                afterLoginData(realResult, phone)
            }
            is HttpHelper.Error -> {
                _uiState.value = UserUiModel(showError = result.exception.message)
            }
        }
    }
}
