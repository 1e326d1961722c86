/*
 * Context helpers for toasts, starting activities with extras, dp conversion, inflater lookup and
 * reading application meta-data.
 */
package com.wellador.common.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.widget.Toast
import androidx.core.os.bundleOf
import com.ly.genjidialog.extensions.dp2px

fun Context.toast(msg: String?, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, msg, duration).show()
}

fun toast(context: Context, msg: String?) = context.toast(msg)

/**
 * 携带 extras 启动 T；非 Activity 的 Context 需要 NEW_TASK
 */
inline fun <reified T : Activity> Context.startKtxActivity(vararg extras: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    // bundleOf throws for a value type a Bundle cannot hold, so each extra must be
    // Bundle-compatible.
    if (extras.isNotEmpty()) intent.putExtras(bundleOf(*extras))
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

fun Context.dp2px(dp: Int): Int = resources.dp2px(dp.toFloat())

/**
 * Returns null, without throwing, when the service is absent or is not a LayoutInflater.
 */
fun Context.getLayoutInflater(): LayoutInflater? =
    getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater

/**
 * 读取 application 的 meta-data，缺少时返回空串
 */
fun getMetaDataString(context: Context, key: String): String {
    return try {
        // toString turns any meta-data type into text, e.g. an integer 5 becomes "5"; a missing
        // key, a missing bundle or an unknown package each give "".
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString() ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
