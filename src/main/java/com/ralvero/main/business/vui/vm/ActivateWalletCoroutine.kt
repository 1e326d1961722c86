/*
 * Runs the wallet-activation request for a UserViewModel. It first shows loading on the main
 * thread, then calls the repository with params turned into a URL by buildUrl. It then switches
 * back to Main to publish a UserUiModel into _uiState, carrying either the returned User or the
 * error message.
 */
package com.ralvero.main.business.vui.vm

import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import com.wellador.base.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ActivateWalletCoroutine(
    private val viewModel: UserViewModel,
    private val params: HashMap<String, String>
) {
    internal suspend operator fun invoke() {
        withContext(Dispatchers.Main) { viewModel.showLoading() }
        // No withContext wraps this repository call, so it runs on the caller's dispatcher; only
        // the UI updates are moved to Main.
        val result = viewModel.repository.activateWallet(params.buildUrl())
        withContext(Dispatchers.Main)
        {
            // Any other HttpHelper result leaves _uiState unchanged.
            when {
                result is HttpHelper.Success -> viewModel._uiState.value =
                    UserUiModel(activateWallet = result.data as User)
                result is HttpHelper.Error -> viewModel._uiState.value =
                    UserUiModel(showError = result.exception.message)
            }
        }
    }
}
