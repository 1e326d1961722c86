/*
 * Exposes the account, login, wallet and payment calls of userService as suspend functions, each
 * returning an HttpHelper that wraps the typed reply. Every method takes the same path: the
 * caller's string map goes unchanged to the matching userService call, that reply is passed to
 * executeResponse, and the whole block runs inside safeApiCall. The class keeps no state of its
 * own, so the calls need no order here. Any sequence, such as requesting a code before using it,
 * is left to the caller.
 */
package com.wellador.base.component.repository

import com.google.gson.JsonObject
import com.wellador.base.component.model.Balance
import com.wellador.base.component.model.BankModel
import com.wellador.base.component.model.BindCodeBean
import com.wellador.base.component.model.EncryptedData
import com.wellador.base.component.model.LoginCode
import com.wellador.base.component.model.MoneyRecord
import com.wellador.base.component.model.PayPrivateKey
import com.wellador.base.config.UserConfig
import com.wellador.base.http.BaseRepository
import com.wellador.base.http.core.HttpHelper
import com.wellador.base.model.User

/**
 * Description：网络请求模型
 */
class UserRepository : BaseRepository() {

    /**
     * The reply is typed as EncryptedData. Nothing here decrypts it, so that step falls to whoever
     * reads the HttpHelper.
     */
    suspend fun login(map: Map<String, String>): HttpHelper<EncryptedData> {
        return safeApiCall {
            executeResponse(userService.login(map))
        }
    }

    /**
     * This returns the same EncryptedData type as login, so both sign-in routes can be handled
     * alike by the caller.
     */
    suspend fun smsLogin(map: Map<String, String>): HttpHelper<EncryptedData> {
        return safeApiCall {
            executeResponse(userService.smsLogin(map))
        }
    }

    /**
     * The LoginCode result type is shared with getBindCode.
     */
    suspend fun getLoginCode(map: Map<String, String>): HttpHelper<LoginCode> {
        return safeApiCall {
            executeResponse(userService.getLoginCode(map))
        }
    }

    /**
     * The result is a PayPrivateKey model, even though this method belongs to the login group.
     */
    suspend fun getLoginPrivateKey(map: Map<String, String>): HttpHelper<PayPrivateKey> {
        return safeApiCall {
            executeResponse(userService.getLoginPrivateKey(map))
        }
    }

    /**
     * With an Any payload, callers get no typed data back, only what HttpHelper itself reports.
     */
    suspend fun verifyPhone(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.verifyPhone(map))
        }
    }

    suspend fun cancelUser(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.cancelUser(map))
        }
    }

    /**
     * This returns a raw Gson JsonObject, so the caller reads fields by name, and a missing key is
     * not caught at compile time.
     */
    suspend fun getImAccount(map: Map<String, String>): HttpHelper<JsonObject> {
        return safeApiCall {
            executeResponse(userService.getImAccount(map))
        }
    }

    suspend fun uploadLoginKey(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.uploadLoginKey(map))
        }
    }

    /**
     * Like login and smsLogin, registration yields EncryptedData rather than a User.
     */
    suspend fun register(map: Map<String, String>): HttpHelper<EncryptedData> {
        return safeApiCall {
            executeResponse(userService.register(map))
        }
    }

    suspend fun sendCode(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.sendCode(map))
        }
    }

    suspend fun changePwd(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.changePwd(map))
        }
    }

    /**
     * The payload is User?, so a completed call may still carry no user, and callers must
     * null-check it.
     */
    suspend fun activateWallet(map: Map<String, String>): HttpHelper<User?> {
        return safeApiCall {
            executeResponse(userService.activateWallet(map))
        }
    }

    /**
     * This has the same nullable User payload as activateWallet.
     */
    suspend fun getUserInfo(map: Map<String, String>): HttpHelper<User?> {
        return safeApiCall {
            executeResponse(userService.getUserInfo(map))
        }
    }

    /**
     * This returns UserConfig from the config package rather than a component model.
     */
    suspend fun getConfig(map: Map<String, String>): HttpHelper<UserConfig> {
        return safeApiCall {
            executeResponse(userService.getConfig(map))
        }
    }

    suspend fun updateUserInfo(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.updateUserInfo(map))
        }
    }


    suspend fun getBalance(map: Map<String, String>): HttpHelper<Balance> {
        return safeApiCall {
            executeResponse(userService.getBalance(map))
        }
    }

    /**
     * A MutableList lets the caller edit the returned bank list in place. An empty list comes back
     * as an empty list, not as null.
     */
    suspend fun getBankList(map: Map<String, String>): HttpHelper<MutableList<BankModel>> {
        return safeApiCall {
            executeResponse(userService.getBankList(map))
        }
    }

    suspend fun removeBind(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.removeBind(map))
        }
    }

    /**
     * This returns LoginCode, not BindCodeBean; only getPaySms uses BindCodeBean.
     */
    suspend fun getBindCode(map: Map<String, String>): HttpHelper<LoginCode> {
        return safeApiCall {
            executeResponse(userService.getBindCode(map))
        }
    }


    suspend fun bindCard(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.bindCard(map))
        }
    }

    suspend fun setPayPassword(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.setPayPassword(map))
        }
    }

    suspend fun checkPayPassword(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.checkPayPassword(map))
        }
    }

    suspend fun recharge(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.recharge(map))
        }
    }

    suspend fun cashOut(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.cashOut(map))
        }
    }

    suspend fun getPaySms(map: Map<String, String>): HttpHelper<BindCodeBean> {
        return safeApiCall {
            executeResponse(userService.getPaySms(map))
        }
    }


    /**
     * A single MoneyRecord object, not a list, comes back for the consume record query.
     */
    suspend fun getConsumeRecord(map: Map<String, String>): HttpHelper<MoneyRecord> {
        return safeApiCall {
            executeResponse(userService.getConsumeRecord(map))
        }
    }


    suspend fun resetPayPassword(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.resetPayPassword(map))
        }
    }


    /**
     * Like every method here, this forwards the map untouched, so an empty map reaches
     * userService.addTeam as it is.
     */
    suspend fun addTeam(map: Map<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(userService.addTeam(map))
        }
    }


}
