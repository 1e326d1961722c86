/*
 * Debug and error logging under the fixed tag KTX; a null message is written as the text "null",
 * because toString on a null String? gives that.
 */
package com.wellador.common.ext

import android.util.Log

private const val TAG = "KTX"

fun String?.log() {
    Log.d(TAG, toString())
}

fun String?.loge() {
    Log.e(TAG, toString())
}

@JvmName("logMsg")
fun log(msg: String?) = msg.log()

fun log(tag: String, msg: String?) {
    Log.d(tag, msg.toString())
}

@JvmName("logeMsg")
fun loge(msg: String?) = msg.loge()
