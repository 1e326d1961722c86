/*
 * Sends an add-team request built from params through buildUrl and publishes the outcome to
 * _uiState on the main thread. Success sets addTeam = true, and an error sets showError to the
 * exception message. No loading state is shown before the request.
 */
package com.ralvero.main.business.vui.vm

import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AddTeamCoroutine(
    private val viewModel: UserViewModel,
    private val params: HashMap<String, String>
) {
    internal suspend operator fun invoke() {
        val result = viewModel.repository.addTeam(params.buildUrl())
        withContext(Dispatchers.Main) {
            // Results that are neither Success nor Error update nothing.
            when {
                result is HttpHelper.Success -> {
                    viewModel._uiState.value = UserUiModel(addTeam = true)
                }
                result is HttpHelper.Error -> viewModel._uiState.value =
                    UserUiModel(showError = result.exception.message)
            }
        }
    }
}
