/*
 * Handles a register response. A success payload is decoded with the given code, parsed as
 * LoginRegisterResult and stored. The flow then goes on either to fetching an IM account or to
 * finishing login with the telephone from params. A failed decode or an error result ends in an
 * error UiModel instead.
 */
package com.ralvero.main.business.vui.vm

import com.alibaba.fastjson.JSON
import com.myin.xsy.R
import com.ralvero.main.business.vui.vm.UserViewModel.UserUiModel
import com.wellador.base.component.model.EncryptedData
import com.wellador.base.component.model.LoginRegisterResult
import com.wellador.base.http.core.HttpHelper
import com.wellador.base.utils.getString
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.log

internal suspend fun UserViewModel.registerResult(
    result: HttpHelper<EncryptedData>,
    code: ByteArray,
    params: HashMap<String, String>
) {
    when (result) {

        is HttpHelper.Success -> {
            val realData: String? = decodeLoginResult(
                code,
                result.data!!.data
            )
            "注册成功:$realData".log()
            // A null decode result skips parsing and shows the data_error string.
            if (realData != null) {
                val loginRegisterResult: LoginRegisterResult =
                    JSON.parseObject(realData, LoginRegisterResult::class.java)
                // User info is stored before the IM account or login step runs.
                putUserInfo(loginRegisterResult)
                //accid与token都为空时先获取im账号
                if (loginRegisterResult.accid.isEmptyBase() && loginRegisterResult.token.isEmptyBase()) {
                    // A missing telephone key passes null.
                    getIMAccount(loginRegisterResult, params["telephone"])
                } else {
                    // If accid or token is present, login finishes directly without fetching an IM
                    // account.
                    afterLoginData(loginRegisterResult, params["telephone"])
                }
            } else {
                _uiState.value = UserUiModel(showError = getString(R.string.data_error))
            }
        }
        is HttpHelper.Error -> {
            // The message may be null, so showError can be null here.
            _uiState.value = UserUiModel(showError = result.exception.message)
        }
    }
}
