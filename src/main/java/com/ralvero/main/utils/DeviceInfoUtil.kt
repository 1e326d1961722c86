package com.ralvero.main.utils

import android.os.Build
import android.provider.Settings
import com.wellador.base.CommonAppContext

/**
 * 设备信息：登录、注册时上报
 */
object DeviceInfoUtil {

    fun getModel(): String = Build.MODEL

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getDeviceId(): String =
        Settings.Secure.getString(CommonAppContext.CONTEXT.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
