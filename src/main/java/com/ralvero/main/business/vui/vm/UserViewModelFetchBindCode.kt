/*
 * Requests a bind code using caller-supplied parameters, always showing loading first, then
 * publishes the code or the error message as a new UserUiModel on the main thread.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.fetchBindCode(map: HashMap<String, String>) {
    // Loading is shown unconditionally here, unlike fetchBankList, where it depends on isDialog.
    withContext(Dispatchers.Main) { showLoading() }
    // 设置数据
    val body = map.buildUrl()
    // 请求的数据
    val data = repository.getBindCode(body)
    // 更新UI
    withContext(Dispatchers.Main) {
        // 成功
        when (data) {
            is HttpHelper.Success -> {
                _uiState.value = UserViewModel.UserUiModel(getBindCode = data.data)
            }
            is HttpHelper.Error -> {
                // showError is null when the exception carries no message.
                _uiState.value = UserViewModel.UserUiModel(showError = data.exception.message)
            }
            else -> {}
        }
    }
}
