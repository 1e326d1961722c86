/*
 * Holds the server base address and request identifiers, the intent extra keys for user id and
 * nickname, and one mutable offline-message time flag.
 */
package com.wellador.base.utils.secure

/*
 * 用于配置app中关于接口的配置信息
 */
object AppConfig {
    /**
     * 服务器域名
     */
    const val BASE_URL = "http://203.0.113.10:9000"

    const val DEVICE_ID: String = "android"
    const val apiKey: String = "YOUR_API_KEY"
    const val SYS_ACCOUNT: String = "1100"
    const val SYS_SERVICE: String = "10000"

    const val EXTRA_USER_ID = "userId"
    const val EXTRA_NICK_NAME = "nickName"

    /**
     * 离线消息拉取时间源
     */
    var OFFLINE_TIME_IS_FROM_SERVICE = false
}
