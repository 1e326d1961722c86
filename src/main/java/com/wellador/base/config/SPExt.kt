/*
 * Wraps reads and writes of login, account and settings values in the two Prefs stores named by
 * BaseConfig. The writers skip null input, and the account list is kept as Gson JSON that is
 * parsed back into an ArrayList.
 */
package com.wellador.base.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wellador.base.component.model.Account
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.utils.sys.Prefs

fun putSPPlatformPhone(platformPhone: String?) {
    if (platformPhone != null) {
        Prefs.with(BaseConfig.APP_SP_NAME).write(BaseConfig.PLATFORM_PHONE, platformPhone)
    }
}

fun putSpAggree(agree: Boolean?) {
    // False removes the key instead of storing it, so isContainsSpAggree then returns false; null
    // leaves the stored value unchanged.
    if (agree == false) {
        Prefs.with(BaseConfig.APP_SP_NAME).remove(BaseConfig.IS_AGGRE_POOL)
    } else if (agree != null) {
        Prefs.with(BaseConfig.APP_SP_NAME).writeBoolean(BaseConfig.IS_AGGRE_POOL, agree)
    }
}

fun putSysTimeOffset(sysTime: Long) {
    val localSysTime = System.currentTimeMillis()//本地时间
    // Example: a local time of 1000500 and a server time of 1000000 give 500, meaning the device
    // clock is 500 ms ahead.
    val offset = localSysTime - sysTime //对照后台时间得出的时间差
    Prefs.with(BaseConfig.APP_SP_NAME).writeLong(BaseConfig.SYSTEM_TIME_OFFSET, offset)
}

fun putToken(token: String?) {
    if (token != null) {
        Prefs.with(BaseConfig.USER_SP_NAME).write(BaseConfig.ACCESS_TOKEN, token)
    }
}

fun ArrayList<Account>?.putAccounts() {
    // A null list is written as an empty JSON array, so the key holds an array after every call.
    if (this == null) {
        Prefs.with(BaseConfig.APP_SP_NAME).write(
            BaseConfig.EXTRA_ACCOUNT_LIST,
            Gson().toJson(arrayOfNulls<Account>(0))
        )
    } else {
        Prefs.with(BaseConfig.APP_SP_NAME).write(BaseConfig.EXTRA_ACCOUNT_LIST, Gson().toJson(this))
    }
}

fun getAccounts(): ArrayList<Account> {
    val accounts: ArrayList<Account>
    val accountsJson = Prefs.with(BaseConfig.APP_SP_NAME).read(BaseConfig.EXTRA_ACCOUNT_LIST)
    // When isEmptyBase reports the stored text as empty, a new empty list is returned without
    // calling Gson.
    if (accountsJson.isEmptyBase()) {
        accounts = ArrayList()
    } else {
        // The anonymous TypeToken keeps the generic element type, so Gson builds Account objects
        // rather than maps.
        accounts = Gson().fromJson(accountsJson, object : TypeToken<ArrayList<Account>>() {}.type)
    }
    return accounts
}


fun getSpPlatformPhone(): String {
    return Prefs.with(BaseConfig.APP_SP_NAME).read(BaseConfig.PLATFORM_PHONE)
}

fun getToken(): String {
    return Prefs.with(BaseConfig.USER_SP_NAME).read(BaseConfig.ACCESS_TOKEN)
}

fun getSysTimeOffset(): Long {
    return Prefs.with(BaseConfig.APP_SP_NAME).readLong(BaseConfig.SYSTEM_TIME_OFFSET)
}

fun getSpAggree(): Boolean {
    return Prefs.with(BaseConfig.APP_SP_NAME).readBoolean(BaseConfig.IS_AGGRE_POOL)
}

fun isContainsSpAggree(): Boolean {
    return Prefs.with(BaseConfig.APP_SP_NAME).contains(BaseConfig.IS_AGGRE_POOL)
}
