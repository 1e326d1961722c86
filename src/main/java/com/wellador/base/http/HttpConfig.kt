package com.wellador.base.http

object HttpConfig {
    fun <T> service(cls: Class<T>): T = HttpRetrofitClient.getService(cls, "http://203.0.113.10:9000")
}
