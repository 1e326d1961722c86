/*
 * Declares the suspending Retrofit GET calls for accounts and wallets: configuration, profile, SMS
 * codes, registration and login, IM account, passwords, balance, bank cards, keys, records,
 * recharge and cash-out. Every call takes one string map that Retrofit URL-encodes into the query
 * string, so each value the caller puts in the map appears in the request URL. Nothing here
 * enforces an order between calls, so the caller must sequence steps such as fetching a code
 * before using it. Register, login and smsLogin share the EncryptedData reply, and getLoginCode
 * and getBindCode both return LoginCode. getPaySms returns BindCodeBean, as getPayCodeForSendRed
 * does.
 */
package com.wellador.base.component.service

import com.google.gson.JsonObject
import com.wellador.base.component.model.Balance
import com.wellador.base.component.model.BankModel
import com.wellador.base.component.model.BindCodeBean
import com.wellador.base.component.model.EncryptedData
import com.wellador.base.component.model.LoginCode
import com.wellador.base.component.model.MoneyRecord
import com.wellador.base.component.model.PayPrivateKey
import com.wellador.base.config.UserConfig
import com.wellador.base.http.core.Resp
import com.wellador.base.model.User
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Each method is a suspend function, so it must run inside a coroutine, and Retrofit builds the
 * implementation from these annotations at runtime. No path starts with a slash, so Retrofit
 * resolves each one relative to the path of its base URL. Reply types differ: getImAccount returns
 * a raw Gson JsonObject whose fields are read by key, and getBankList returns a MutableList of
 * BankModel. Calls such as updateUserInfo, changePwd and cashOut declare Resp<Any>, which leaves
 * the payload untyped. Every return type is nullable, so callers must handle a null Resp as well
 * as its contents.
 */
interface UserService {
    /**
     * 获取配置信息
     */
    @GET("config")
    suspend fun getConfig(@QueryMap map: Map<String, String>): Resp<UserConfig>?

    /**
     * 获取用户信息
     */
    @GET("user/get")
    suspend fun getUserInfo(@QueryMap map: Map<String, String>): Resp<User>?

    /**
     * 发送短信验证码
     */
    @GET("basic/randcode/sendSms")
    suspend fun sendCode(@QueryMap map: Map<String, String>): Resp<Any>?

    /**
     * 激活钱包
     */
    @GET("user/activateWallet")
    suspend fun activateWallet(@QueryMap map: Map<String, String>): Resp<User>?


    /**
     * 校验手机号码，是否需要去验证码
     */
    @GET("verify/telephone")
    suspend fun verifyPhone(@QueryMap map: Map<String, String>): Resp<Any>?

    /**
     * 注册
     */
    @GET("user/register/v1")
    suspend fun register(@QueryMap map: Map<String, String>): Resp<EncryptedData>?

    /**
     * 密码登录
     */
    @GET("user/login/v1")
    suspend fun login(@QueryMap map: Map<String, String>): Resp<EncryptedData>?

    /**
     * 短信登录
     */
    @GET("user/smsLogin")
    suspend fun smsLogin(@QueryMap map: Map<String, String>): Resp<EncryptedData>?


    /**
     * 获取IM账号
     */
    @GET("im/account")
    suspend fun getImAccount(@QueryMap map: Map<String, String>): Resp<JsonObject>?


    /**
     * 添加房间
     */
    @GET("room/add")
    suspend fun addTeam(@QueryMap map: Map<String, String>): Resp<Any>?


    /**
     * 更新用户信息
     */
    @GET("user/update")
    suspend fun updateUserInfo(@QueryMap map: Map<String, String>): Resp<Any>?

    /**
     * 修改密码
     */
    @GET("user/password/reset")
    suspend fun changePwd(@QueryMap map: Map<String, String>): Resp<Any>?

    /**
     * 注销用户
     */
    @GET("user/cancelUser")
    suspend fun cancelUser(@QueryMap map: Map<String, String>): Resp<Any>?

    /**
     * 设置支付密码
     */
    @GET("user/update/payPassword")
    suspend fun setPayPassword(@QueryMap map: Map<String, String>): Resp<Any>?


    /**
     * 获取用户资产
     */
    @GET("user/getUserMoeny")
    suspend fun getBalance(@QueryMap map: Map<String, String>): Resp<Balance>?

    /**
     * 绑定银行卡
     */
    @GET("bankInfo/bindCard")
    suspend fun bindCard(@QueryMap map: Map<String, String>): Resp<Any>?

    /**
     * 解绑银行卡
     */
    @GET("bankInfo/removeBind")
    suspend fun removeBind(@QueryMap map: Map<String, String>): Resp<Any>?

    /**
     * 获取登录的二维码
     */
    @GET("auth/getLoginCode")
    suspend fun getLoginCode(@QueryMap map: Map<String, String>): Resp<LoginCode>?

    /**
     * 获取绑定银行卡的code
     */
    @GET("bankInfo/getBindCode")
    suspend fun getBindCode(@QueryMap map: Map<String, String>): Resp<LoginCode>?


    /**
     * 验证支付密码
     */
    @GET("user/checkPayPassword")
    suspend fun checkPayPassword(@QueryMap map: Map<String, String>): Resp<Any>?

    /**
     * 重置支付密码
     */
    @GET("authkeys/resetPayPassword")
    suspend fun resetPayPassword(@QueryMap map: Map<String, String>): Resp<Any>?


    /**
     * 获取登录的私钥
     */
    @GET("authkeys/getLoginPrivateKey")
    suspend fun getLoginPrivateKey(@QueryMap map: Map<String, String>): Resp<PayPrivateKey>?

    /**
     * 上传登录的密钥
     */
    @GET("authkeys/uploadLoginKey")
    suspend fun uploadLoginKey(@QueryMap map: Map<String, String>): Resp<Any>?

    /**
     * 获取消费记录
     */
    @GET("user/consumeRecord/list")
    suspend fun getConsumeRecord(@QueryMap map: Map<String, String>): Resp<MoneyRecord>?

    /**
     * 获取银行列表
     */
    @GET("bankInfo/getBanList")
    suspend fun getBankList(@QueryMap map: Map<String, String>): Resp<MutableList<BankModel>>?

    /**
     * 充值
     */
    @GET("bankInfo/pay")
    suspend fun recharge(@QueryMap map: Map<String, String>): Resp<Any>?

    /**
     * 获取充值的code
     */
    @GET("bankInfo/getPayCode")
    suspend fun getPaySms(@QueryMap map: Map<String, String>): Resp<BindCodeBean>?


    /**
     * 提现
     */
    @GET("bankInfo/cashOut")
    suspend fun cashOut(@QueryMap map: Map<String, String>): Resp<Any>?


}
