/*
 * Holds the string keys and store names used for saved settings and other lookups. The SPExt
 * functions pass APP_SP_NAME or USER_SP_NAME to Prefs.with and pair it with one of these keys for
 * each read or write.
 */
package com.wellador.base.config

/***
 * @在Application下或者全局的配置常量
 */
object BaseConfig {
    const val HTTP_KEY = "http_key"
    const val HEADER_TOKEN = "access_token" //token

    const val KEY_LOGGED = "logged" //登陆标识
    const val KEY_PRIVATE_KEY = "pay_private_key" // 支付账户密钥 和其他一些密钥

    const val TENANT_PHONE = "tenantPhone" //租户号
    const val PLATFORM_PHONE = "platformPhone" //平台号
    const val EXTRA_ACCOUNT_LIST = "account_list" // 账号列表


    /**
     * This is a store name passed to Prefs.with, not a key; SPExt keeps only the access token in
     * this store.
     */
    const val USER_SP_NAME = "user_sp_name"//个人信息文件
    /**
     * This is the store that SPExt uses for the platform phone, the account list, the time offset
     * and the agree flag.
     */
    const val APP_SP_NAME = "app_sp_name"//缓存信息文件
    /**
     * The stored key text differs from the constant's name; putSpAggree removes this key instead
     * of storing false.
     */
    const val IS_AGGRE_POOL = "isAgree"//是否同意使用资金池
    const val IS_SEND_TIP_MSG = "isSendServiceMsg"//是否发送提示信息

    /**
     * This is the same string as HEADER_TOKEN; putToken and getToken use it inside USER_SP_NAME.
     */
    const val ACCESS_TOKEN = "access_token" //访问令牌
    const val REFRESH_TOKEN = "refresh_token" //刷新令牌
    const val USER_INFO = "user_info" //用户信息(密碼脫敏)
    const val USER_ID = "user_id" // 用戶ID
    const val MER_ACCOUNT_NAME = "MER_ACCOUNT_NAME" //商戶號對應用戶的名字
    const val MER_ACCOUNT_IDCARD = "MER_ACCOUNT_IDCARD" // 商戶號對應用戶的身份證號
    const val MER_ACCOUNT_MOBILE = "MER_ACCOUNT_MOBILE" // 商戶號對應用戶的手機
    const val OPEEN_ACCOUNT = "OPEEN_ACCOUNT" //是否開戶
    const val PRIVATE_KEY = "privateKey" // 支付密鑰
    const val IS_PAY_PASSWORD_SET = "isPayPasswordSet" // 交易密碼是否設置
    /**
     * putSysTimeOffset stores local clock minus server time in milliseconds, so a positive value
     * means the device clock is ahead.
     */
    const val SYSTEM_TIME_OFFSET = "SYSTEM_TIME_OFFSET" // 時間差
    const val IS_NOTIFICATION_TOGGLE = "isNotificationToggle" //是否开启通知
    const val USER_PHONE = "user_phone"
    const val LOGIN_CONFIG = "login_config" //登录配置
    const val USER_CONFIG = "user_config" //用户配置


    const val IM_USER_ACCOUNT = "IMUserAccount" //IMUserAccount
    const val IM_USER_TOKEN = "IMUserToken" //IMUserToken

    /** 离线登录时间 */
    const val OFFLINE_TIME = "offline_time"

    /**
     * 菜单信息
     */
    const val MENU_INFO = "menu_info"

    /**
     * 广告信息
     */
    const val AD_INFO = "ad_info"

    /**
     * 余额
     */
    const val BALANCE = "balance"


}
