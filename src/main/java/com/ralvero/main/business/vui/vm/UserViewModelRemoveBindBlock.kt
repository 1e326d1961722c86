/*
 * Sends an unbind request built from the given params and maps the response onto the view model's
 * UI state on the main thread, after the loading indicator is shown.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UserViewModelRemoveBindBlock(
    private val model: UserViewModel,
    private val params: HashMap<String, String>
) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            model.showLoading()
        }
        val map = params.buildUrl()
        val result = model.repository.removeBind(map)
        withContext(Dispatchers.Main) {
            // Each branch replaces the whole UserUiModel, so flags from an earlier state are not
            // carried over.
            when (result) {
                is HttpHelper.Success -> {
                    model._uiState.value = UserViewModel.UserUiModel(removeBind = true)
                }

                is HttpHelper.Error -> {
                    val msg = result.exception.message
                    model._uiState.value = UserViewModel.UserUiModel(showError = msg)
                }
            }
        }
    }
}
