/*
 * Extension functions that fill a request's parameter map in place: they always add a language
 * code and, when mac is true, also add a salt and a MAC secret. generateHttpParam keys the MAC
 * with the Base64-decoded http key over userId and token. Before login, or when a credential is
 * missing, it falls back to a key made from an MD5 digest of the fixed prefix.
 */
package com.wellador.base.http.builder

import android.text.TextUtils
import com.wellador.base.config.getHttpKey
import com.wellador.base.config.getToken
import com.wellador.base.config.getUserId
import com.wellador.base.config.isLogin
import com.wellador.base.utils.secure.Base64
import com.wellador.base.utils.secure.MAC
import com.wellador.base.utils.secure.MD5
import com.wellador.base.utils.secure.Parameter
import java.util.Locale

fun HashMap<String, String>.buildUrl(mac: Boolean = true, beforeLogin: Boolean = !isLogin()): HashMap<String, String> {
    build(mac, beforeLogin)
    return this
}

private fun HashMap<String, String>.build(mac: Boolean, beforeLogin: Boolean) {
    var language = Locale.getDefault().language
    // Only zh with country tw becomes "big5"; every other locale sends its plain language code.
    if (TextUtils.equals(language.toLowerCase(), "zh") && TextUtils.equals(Locale.getDefault().country.toLowerCase(), "tw")) {
        language = "big5"
    }
    put("language", language)
    if (mac) {
        generateHttpParam(beforeLogin)
    }
}

fun HashMap<String, String>.generateHttpParam(beforeLogin: Boolean) {
    // A map that already has secret is not signed again; only the token, if any, is added.
    if (containsKey("secret")) { // 已包含 secret 时只补充 access_token
        val token = getToken()
        if (!TextUtils.isEmpty(token)) {
            put("access_token", token)
        }
        return
    }
    if (beforeLogin) {
        generateBeforeLoginParam()
        return
    }
    val userId = getUserId()
    val token = getToken()
    if (token.isNullOrEmpty()) {
        generateBeforeLoginParam()
        return
    }
    val httpKey = getHttpKey()
    if (httpKey.isNullOrEmpty()) {
        generateBeforeLoginParam()
        return
    }
    // salt and access_token are taken out first so that joinValues excludes them and salt is
    // appended last; with no caller salt, the current time in milliseconds is used.
    var salt = remove("salt")
    if (salt == null) {
        salt = "${System.currentTimeMillis()}"
    }
    remove("access_token")
    val macContent = "YOUR_API_KEY" + userId + token + Parameter.joinValues(this) + salt
    val mac = MAC.encodeBase64(macContent.toByteArray(), Base64.decode(httpKey))
    put("salt", salt)
    put("secret", mac)
}

private fun HashMap<String, String>.generateBeforeLoginParam() {
    var salt = remove("salt")
    if (salt == null) {
        salt = "${System.currentTimeMillis()}"
    }
    val macContent = "YOUR_API_KEY" + Parameter.joinValues(this) + salt
    val mac = MAC.encodeBase64(macContent.toByteArray(), MD5.encrypt("YOUR_API_KEY"))
    put("salt", salt)
    put("secret", mac)
}
