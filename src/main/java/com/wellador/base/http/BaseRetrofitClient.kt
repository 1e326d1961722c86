/*
 * Builds an OkHttpClient and Retrofit services from it. getClient adds RequestInterceptor as an
 * application interceptor and the logger as a network interceptor, and sets a connect timeout. It
 * then passes the builder to the subclass's handleBuilder, so subclass settings are applied last
 * and can override these. getOkHttpClient and getService each call getClient, so every call builds
 * a new client. Services use a Gson converter.
 */
package com.wellador.base.http

import com.wellador.base.BuildConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @Description:通过okhttp3构建基础网络OkHttpClient类，使用构建者模式在后期可以添加请求头等（也可以添加共用请求addInterceptor），
 * 通过继承BaseRetrofitClient并将其handle方法覆写，再调用其getOkHttpClient方法获取到okHttpClient，最终通过构建Retrofit获得apiService
 */
abstract class BaseRetrofitClient {
    companion object {
        /**
         * This is in seconds and sets only the connect timeout; read and write timeouts keep
         * OkHttp's defaults.
         */
        private const val TIME_OUT = 5
    }

    /**
     * 通过子类的handleBuilder在多环境中添加不同的请求头等等
     */
    private fun getClient(): OkHttpClient {
        val httpClient = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message: String? ->
            Platform.get().log(Platform.INFO, message, null)
        })
        // BODY level logs headers and full bodies of every request and response, so only debug builds log.
        logging.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        httpClient
            //自定义拦截器（可配置请求头，岂不是更方便，不用每次请求都写）
            .addInterceptor(RequestInterceptor())
            //通过http日志拦截器在控制台看到请求的结果
            .addNetworkInterceptor(logging)
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        // This must run before build(), because a builder change made after build() does not reach
        // the client.
        handleBuilder(httpClient)
        return httpClient.build()
    }

    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)
    fun getOkHttpClient(): OkHttpClient {
        return getClient()
    }

    fun <S> getService(serviceClass: Class<S>, baseUrl: String): S {
        // Each service gets its own new client rather than sharing one.
        return Retrofit.Builder().client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
            .create(serviceClass)
    }
}
