/*
 * Checks a pay password for a UserViewModel using the same sequence as the password change:
 * loading is shown on the main thread, then the repository receives the buildUrl-encoded map. On
 * the main thread, a new UserUiModel replaces the state, with checkPayPassword on Success or the
 * Error's exception message as showError.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckPayPasswordLaunch(
    private val viewModel: UserViewModel,
    private val map: HashMap<String, String>
) {
    suspend fun run(){

        // The loading indicator is shown before the request starts.
        withContext(Dispatchers.Main){  viewModel.showLoading()  }
        val result = viewModel.repository.checkPayPassword(map.buildUrl())
        withContext(Dispatchers.Main){
            when (result) {
                is HttpHelper.Success -> {
                    viewModel._uiState.value = UserViewModel.UserUiModel(
                        checkPayPassword = true,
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
