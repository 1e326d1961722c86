/*
 * Requests an encrypted private key for a UserViewModel, decrypts it from Base64 with AES using
 * model.key, and publishes the raw bytes as a new UserUiModel. The loading indicator is shown and
 * the state is written on the main thread, around a repository call made in the caller's coroutine
 * context.
 */
package com.ralvero.main.business.vui.vm

import com.ralvero.main.app.APP
import com.myin.xsy.R
import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import com.wellador.base.utils.getString
import com.wellador.base.utils.secure.AES
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginPrivateKeyRequest(
    private val model: UserViewModel,
    private val params: HashMap<String, String>
) {

    suspend operator fun invoke() {
        withContext(Dispatchers.Main) { model.showLoading() }
        val result = model.repository.getLoginPrivateKey(params.buildUrl())
        withContext(Dispatchers.Main) {
            if (result is HttpHelper.Success) {
                // A missing or empty key only shows a toast and leaves the withContext block, so
                // the UI state stays unchanged.
                if (result.data?.privateKey.isEmptyBase()) {
                    APP.getInstance().toast(getString(R.string.tip_server_error))
                    return@withContext
                }
                val privateKey: ByteArray? =
                    try {
                        AES.decryptFromBase64(
                            result.data?.privateKey,
                            model.key
                        )
                    } catch (e: Exception) {
                        APP.getInstance().toast(getString(R.string.tip_wrong_pay_password))
                        null
                    }
                // Also reached after a failed decryption, so observers then receive a null
                // getLoginPrivateKey.
                model._uiState.value = UserUiModel(getLoginPrivateKey = privateKey)
            } else if (result is HttpHelper.Error) {
                // Exception.message is nullable, so showError can be published as null.
                model._uiState.value = UserUiModel(showError = result.exception.message)
            }
        }
    }

}
