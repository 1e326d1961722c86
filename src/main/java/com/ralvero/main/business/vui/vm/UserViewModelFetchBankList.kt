/*
 * Fetches the bank list with no parameters, optionally showing loading first, and publishes either
 * the list or the error message as a new UserUiModel on the main thread.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.fetchBankList(isDialog: Boolean) {
    // Loading appears only when the caller asks for the dialog form; switching to Main is needed
    // because UI calls cannot run on the request's context.
    if (isDialog) {
        withContext(Dispatchers.Main) { showLoading() }
    }
    // 构建需要的参数
    val params: HashMap<String, String> = HashMap()
    // 设置数据
    val body = params.buildUrl()
    // 请求的数据
    val data = repository.getBankList(body)
    // 更新UI
    withContext(Dispatchers.Main) {
        // 成功
        when (data) {
            is HttpHelper.Success -> {
                _uiState.value = UserViewModel.UserUiModel(getBankList = data.data)
            }
            is HttpHelper.Error -> {
                // Any other result variant leaves the UI state unchanged.
                _uiState.value = UserViewModel.UserUiModel(showError = data.exception.message)
            }
            else -> {}
        }
    }
}
