package com.wellador.base.http

import okhttp3.OkHttpClient

/**
 * The app's client: BaseRetrofitClient's defaults (request interceptor, logging, timeout) as they
 * are.
 */
object HttpRetrofitClient : BaseRetrofitClient() {
    override fun handleBuilder(builder: OkHttpClient.Builder) {
    }
}
