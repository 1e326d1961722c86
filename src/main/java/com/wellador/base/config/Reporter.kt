package com.wellador.base.config

import android.content.Context
import android.util.Log

/**
 * Reports failures the app only logs: post for an expected failure, unreachable for a path that
 * should never run. Both go to the log under the app's package name, with the stack trace.
 */
object Reporter {
    private var tag = "Reporter"

    @JvmStatic
    fun init(context: Context) {
        tag = context.packageName
    }

    @JvmStatic
    fun post(msg: String, t: Throwable) {
        Log.e(tag, msg, t)
    }

    @JvmStatic
    fun unreachable(t: Throwable) {
        Log.e(tag, "unreachable", t)
    }

    @JvmStatic
    fun unreachable() {
        unreachable(Throwable())
    }
}
