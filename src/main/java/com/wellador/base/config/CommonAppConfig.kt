/*
 * Holds the app-wide request code, channel tag and shared page size.
 */
package com.wellador.base.config

object CommonAppConfig {
    const val SCAN_REQUEST_CODE = 100 //扫描
    const val channel: String = "APP_ANDROID"
    const val pageSize: Int = 20 //分页大小,全局统一
}
