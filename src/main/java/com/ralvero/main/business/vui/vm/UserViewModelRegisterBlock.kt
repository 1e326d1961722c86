/*
 * Builds an encrypted, signed register request from params, sends it through the view model's
 * repository and passes the result back on the main thread. Loading is shown first, and
 * registerResult later gets the result together with the same derived key and the original params.
 */
package com.ralvero.main.business.vui.vm

import com.alibaba.fastjson.JSONObject
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.utils.secure.AES
import com.wellador.base.utils.secure.MAC
import com.wellador.base.utils.secure.MD5
import com.wellador.base.utils.secure.Parameter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UserViewModelRegisterBlock(
    private val model: UserViewModel,
    private val params: HashMap<String, String>
) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            model.showLoading()
        }
        // The salt is mixed into the signed string and is also sent in clear next to the encrypted
        // data.
        val salt = model.createSalt()
        val code = MD5.encrypt("YOUR_API_KEY")
        // Sign the joined parameter values, then send them encrypted together with the signature
        var value = "YOUR_API_KEY" + Parameter.joinValues(params).toString() + salt
        // The MD5 of the key string is both the MAC key here and the AES key below.
        val mac = MAC.encodeBase64(value.toByteArray(), code)
        val jsonObject = JSONObject()
        jsonObject.putAll(params)
        jsonObject["mac"] = mac
        // value now switches from the signed text to the encrypted JSON, which includes mac.
        value = AES.encryptBase64(jsonObject.toJSONString(), code)
        val map = HashMap<String, String>()
        map["data"] = value
        map["salt"] = salt
        val http = map.buildUrl()
        val result = model.repository.register(http)
        withContext(Dispatchers.Main) {
            model.registerResult(result,code,params)
        }
    }
}
