/*
 * Turns a login response into saved user data and the next login step. The success payload is
 * decoded using code, parsed as LoginRegisterResult JSON and saved, then sent to getIMAccount or
 * afterLoginData. Decode failures and request errors become an error UI state.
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

//登录结果处理
fun UserViewModel.handleLoginResult(result: HttpHelper<*>, code: ByteArray, params: HashMap<String, String>) {
    when (result) {
        is HttpHelper.Success -> {
            // data must be a non-null EncryptedData, or the !! or the cast throws; a null decode
            // result goes to the data_error branch.
            var chatInfo = decodeLoginResult(code, (result.data!! as EncryptedData).data)
            log("登录成功:$chatInfo")
            if (chatInfo != null) {
                //解析返回数据
                val loginUserInfo =
                    JSON.parseObject(
                        chatInfo,
                        LoginRegisterResult::class.java
                    )
                putUserInfo(loginUserInfo)
                // getIMAccount runs only when accid and token are both empty; for example, accid
                // set with an empty token goes to afterLoginData.
                if (loginUserInfo.accid.isEmptyBase() && loginUserInfo.token.isEmptyBase()) getIMAccount(
                    loginUserInfo,
                    params["telephone"]
                )
                else afterLoginData(loginUserInfo, params["telephone"])
            } else {
                _uiState.value =
                        UserUiModel(showError = getString(R.string.data_error))
            }
        }

        is HttpHelper.Error -> _uiState.value =
                UserUiModel(showError = result.exception.message)

    }
}
