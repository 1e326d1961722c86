/*
 * Runs a password-change request for a UserViewModel. It shows loading on the main thread, sends
 * the map encoded by buildUrl to the repository, and then switches back to the main thread to
 * publish a new UserUiModel: changePwd on Success, or showError holding the exception message on
 * Error.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangePwdLaunch(
    private val viewModel: UserViewModel,
    private val map: HashMap<String, String>
) {
    suspend fun run(){
        withContext(Dispatchers.Main){  viewModel.showLoading()  }
        // The network call runs on the caller's dispatcher, between the two main-thread switches.
        val result = viewModel.repository.changePwd(map.buildUrl())
        withContext(Dispatchers.Main){
            when (result) {
                is HttpHelper.Success -> {
                    viewModel._uiState.value = UserViewModel.UserUiModel(
                        changePwd = true,
                    )
                }
                is HttpHelper.Error -> {
                    viewModel._uiState.value = UserViewModel.UserUiModel(
                        showError = result.exception.message
                    )
                }
            }
        }
    }
}
