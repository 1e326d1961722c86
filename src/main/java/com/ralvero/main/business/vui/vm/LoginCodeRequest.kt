/*
 * Requests a login code for a UserViewModel and publishes the outcome as a new UserUiModel on the
 * model's UI state. The loading indicator is shown on the main thread, the repository call runs in
 * the caller's coroutine context, and the state is written back on the main thread. A result that
 * is neither Success nor Error leaves the state as it was, with loading still shown.
 */
package com.ralvero.main.business.vui.vm

import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.component.model.LoginCode
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginCodeRequest(
    private val model: UserViewModel,
    private val params: HashMap<String, String>
) {

    suspend operator fun invoke() {
        withContext(Dispatchers.Main) { model.showLoading() }
        val result = model.repository.getLoginCode(params.buildUrl())
        withContext(Dispatchers.Main) {
            if (result is HttpHelper.Success) {
                when (result.data) {
                    null -> {
                        // A null payload still publishes a LoginCode object, so observers never
                        // get a null getLoginCode after a Success.
                        model._uiState.value = UserUiModel(getLoginCode = LoginCode("", "", ""))
                    }
                    else -> {
                        model._uiState.value = UserUiModel(getLoginCode = result.data)
                    }
                }
            } else if (result is HttpHelper.Error) {
                model._uiState.value = UserUiModel(showError = result.exception.message)
            }
        }
    }

}
