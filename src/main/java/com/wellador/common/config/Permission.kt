/*
 * Runtime permission names grouped as arrays, ready to spread into a vararg request.
 */
package com.wellador.common.config

import android.Manifest

/**
 * 运行时权限分组
 */
object Permission {

    object Group {
        val CAMERA = arrayOf(Manifest.permission.CAMERA)
    }
}
