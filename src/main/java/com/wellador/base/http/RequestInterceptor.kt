/*
 * Rewrites each outgoing OkHttp request: it adds a User-Agent assembled from the device's Build
 * fields and an Accept-Encoding header. When a token is stored, it also appends the token to the
 * URL as the access_token query parameter, then passes the rebuilt request on with chain.proceed.
 */
package com.wellador.base.http

import android.os.Build
import android.text.TextUtils
import com.wellador.base.config.getToken
import okhttp3.Response

/**
 * App拦截器
 *
 */
class RequestInterceptor : okhttp3.Interceptor {
    override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
        var request = chain.request()
        // 添加通用 User-Agent
        val requestBuilder = request.newBuilder()
        val token = getToken()
        requestBuilder.addHeader("User-Agent", getUserAgent())
        requestBuilder.addHeader("Accept-Encoding", "")
        if (!TextUtils.isEmpty(token)) {
            // URLs containing the sendSms path keep their original form, so no token is attached
            // to them.
            if (!request.url().url().toString().contains("basic/randcode/sendSms")) {
                val urlBuild = request.url().newBuilder()
                urlBuild.addEncodedQueryParameter("access_token", token)
                val httpUrl = urlBuild.build()
                requestBuilder.url(httpUrl)
            }
        }
        request = requestBuilder.build()
        return chain.proceed(request)
    }

    private fun getUserAgent(): String {
        val result = StringBuilder(64)
        result.append("shiku_im/")
        result.append("")
        result.append(" (Linux; U; Android ")
        val version = Build.VERSION.RELEASE
        // With release 12, model M1 and ID AB1, the result is "shiku_im/ (Linux; U; Android 12; M1
        // Build/AB1)".
        result.append(if (version.isNotEmpty()) version else "1.0")
        if ("REL" == Build.VERSION.CODENAME) {
            val model = Build.MODEL
            if (model.isNotEmpty()) {
                result.append("; ")
                result.append(model)
            }
        }
        val buildId = Build.ID
        if (buildId.isNotEmpty()) {
            result.append(" Build/")
            result.append(buildId)
        }
        result.append(")")
        return result.toString()
    }
}
