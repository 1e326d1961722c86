/*
 * Reads app-level values from manifest metadata through the shared application context.
 */
package com.wellador.base.config

import android.text.TextUtils
import com.wellador.base.CommonAppContext
import com.wellador.common.ext.getMetaDataString

//jpush极光推送
fun getJpushAppKey(): String {
    return getMetaDataString(CommonAppContext.CONTEXT, "jpushAppkey")
}

//获取app名字
fun getAppName(): String {
    val context = CommonAppContext.CONTEXT
    var name = getMetaDataString(context, "APP_NAME")
    // When the APP_NAME metadata is empty, falls back to the app_name string resource, looked up
    // by name in this package.
    if (TextUtils.isEmpty(name)) {
        val stringId = context.resources.getIdentifier("app_name", "string", context.packageName)
        name = context.getString(stringId)
    }
    return name
}
