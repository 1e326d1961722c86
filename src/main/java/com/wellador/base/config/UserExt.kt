/*
 * Keeps the signed-in user's session and profile in one preference store named "user_sp_name",
 * through top-level getters and setters. User and UserConfig objects are saved as Gson JSON
 * strings and parsed again on every read. Scalar values each get their own key. User.putSpUserInfo
 * spreads one User across several of these keys, and clearUser removes a listed subset of them.
 */
package com.wellador.base.config

import com.google.gson.Gson
import com.wellador.base.model.User
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.utils.sys.Prefs

/**
 * @describe 登录信息的存储
 */
fun isLogin(): Boolean {
    // Login state comes only from getToken() being non-empty. The "logged" flag that putSpUserInfo
    // writes is not checked here.
    return !getToken().isEmptyBase()
}

fun getRefreshToken(): String {
    return Prefs.with("user_sp_name").read("refresh_token")
}

fun getSpUserPhone(): String {
    return Prefs.with("user_sp_name").read("user_phone")
}

fun putUserPhone(phone: String) {
    Prefs.with("user_sp_name").write("user_phone", phone)
}

fun getSpUserInfo(): User? {
    // Parses the stored JSON on every call with a new Gson. The return type is nullable, so
    // callers must handle null.
    return Gson().fromJson(Prefs.with("user_sp_name").read("user_info"), User::class.java)
}


fun getHttpKey(): String {
    return Prefs.with("user_sp_name").read("http_key")
}

fun putHttpKey(httpKey: String) {
    Prefs.with("user_sp_name").write("http_key", httpKey)
}

fun isSendServiceMsg(): Boolean {
    return Prefs.with("user_sp_name").readBoolean("isSendServiceMsg")
}

fun putSendServiceMsg(sendServiceMsg: Boolean) {
    Prefs.with("user_sp_name").writeBoolean("isSendServiceMsg", sendServiceMsg)
}

fun getOpenAccount(): Int {
    // This value selects which merchant fields are current. They are only refreshed when it equals
    // 1.
    return Prefs.with("user_sp_name").readInt("OPEEN_ACCOUNT")
}

fun getAccountIdCard(): String {
    return Prefs.with("user_sp_name").read("MER_ACCOUNT_IDCARD")
}

fun getMerAccountMobile(): String {
    return Prefs.with("user_sp_name").read("MER_ACCOUNT_MOBILE")
}

fun getMerAccountName(): String {
    return Prefs.with("user_sp_name").read("MER_ACCOUNT_NAME")
}


fun UserConfig.putUserConfig() {
    Prefs.with("user_sp_name").write("user_config", Gson().toJson(this))
}

fun getUserConfig():UserConfig?{
    return Gson().fromJson(Prefs.with("user_sp_name").read("user_config"), UserConfig::class.java)
}


fun User.putSpUserInfo() {
    // putUserId must run before putPayPssword, because the pay-password key is built from
    // getUserId(). For example, a userId of "42" gives the key "isPayPasswordSet42".
    putLogged(true)
    putUserId(userId)
    putUserPhone(telephone)
    putPayPssword(!payPassword.isEmptyBase())
    Prefs.with("user_sp_name").write("OPEEN_ACCOUNT", openAccount)
    Prefs.with("user_sp_name").write("user_info", Gson().toJson(this))
    // When openAccount is not 1, the merchant name, ID card and mobile are not written, so any
    // earlier values stay.
    if (openAccount == 1) {
        Prefs.with("user_sp_name").write("MER_ACCOUNT_NAME", merAccountName)
        Prefs.with("user_sp_name").write("MER_ACCOUNT_IDCARD", merAccountIdCard)
        Prefs.with("user_sp_name").write("MER_ACCOUNT_MOBILE", merAccountMobile)
    }
}


fun getUserId(): String {
    return Prefs.with("user_sp_name").read("user_id")
}

fun putUserId(userId: String) {
    Prefs.with("user_sp_name").write("user_id", userId)
}

fun getBalance(): Double {
    return Prefs.with("user_sp_name").readDouble("balance", 0.000)
}

fun putBalance(balance: Double) {
    Prefs.with("user_sp_name").writeDouble("balance", balance)
}


fun isPayPssword(): Boolean {
    // Keyed per user id, so each account keeps its own flag. The default is false.
    return Prefs.with("user_sp_name").readBoolean("isPayPasswordSet${getUserId()}", false)
}

fun putPayPssword(isPayPass: Boolean) {
    Prefs.with("user_sp_name").writeBoolean("isPayPasswordSet${getUserId()}", isPayPass)
}


fun getLogged(): Boolean {
    return Prefs.with("user_sp_name").readBoolean("logged")
}

fun putLogged(logged: Boolean) {
    Prefs.with("user_sp_name").writeBoolean("logged", logged)
}


/**
 * @describe IM账号和token存储
 */
fun getIMUserAccount(): String {
    return Prefs.with("user_sp_name").read("IMUserAccount")
}

fun putIMUserAccount(account: String) {
    Prefs.with("user_sp_name").write("IMUserAccount", account)
}

fun getIMUserToken(): String {
    return Prefs.with("user_sp_name").read("IMUserToken")
}

fun putIMUserToken(token: String) {
    Prefs.with("user_sp_name").write("IMUserToken", token)
}

fun clearUser() {
    //清理用户数据
    Prefs.with("user_sp_name").remove("access_token")
    Prefs.with("user_sp_name").remove("user_id")
    Prefs.with("user_sp_name").remove("IMUserToken")
    Prefs.with("user_sp_name").remove("IMUserAccount")
    Prefs.with("user_sp_name").remove("OPEEN_ACCOUNT")
    Prefs.with("user_sp_name").remove("user_phone")
    Prefs.with("user_sp_name").remove("pay_private_key")
}
