package com.wellador.common.utils.sys

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {

    /**
     * 当前应用的版本号，读取失败返回 0
     */
    fun getVersionCode(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }
}
