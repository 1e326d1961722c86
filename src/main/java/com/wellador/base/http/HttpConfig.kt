package com.wellador.base.http

import com.wellador.base.utils.secure.AppConfig

object HttpConfig {
    /**
     * The server every service talks to: AppConfig.BASE_URL unless the system property
     * "xsy.baseUrl" names another (runs and tests point it at 127.0.0.1).
     */
    var baseUrl: String = System.getProperty("xsy.baseUrl") ?: AppConfig.BASE_URL

    fun <T> service(cls: Class<T>): T = HttpRetrofitClient.getService(cls, baseUrl)
}
