/*
 * Turns an SMS login response into UI state or follow-up calls. A success payload is decoded with
 * smsKey, parsed as LoginRegisterResult and stored through putUserInfo. The flow then either
 * fetches an IM account or continues with afterLoginData. Failures set an error message on
 * _uiState.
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

internal fun UserViewModel.smsLoginResult(result : HttpHelper<*> , smsKey : ByteArray , telephone : String){
    when (result) {
        is HttpHelper.Success -> {
            // The non-null assertion and cast require every Success here to carry EncryptedData;
            // anything else throws.
            val originalData =
                decodeLoginResult(smsKey, (result.data!! as EncryptedData).data)
            if (originalData != null) {
                val loginRegisterResult: LoginRegisterResult = JSON.parseObject(originalData, LoginRegisterResult::class.java)
                putUserInfo(loginRegisterResult)
                // Only when both accid and token are empty does it request an IM account; if
                // either is present, login continues directly.
                if(loginRegisterResult.accid.isEmptyBase() && loginRegisterResult.token.isEmptyBase()){
                    getIMAccount(loginRegisterResult , telephone)
                }else{
                    afterLoginData(loginRegisterResult , telephone)
                }
            } else {
                // A null decode result becomes the generic data error.
                _uiState.value =
                    UserUiModel(
                        showError = getString(R.string.data_error)
                    )
            }
        }
        is HttpHelper.Error -> {
            _uiState.value = UserUiModel(
                showError = result.exception.message
            )
        }
    }
}
