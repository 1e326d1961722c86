/*
 * Converts dp to pixels and reads the screen size through the system Resources rather than an app
 * Context, so these work anywhere but follow the system display metrics.
 */
package com.wellador.base.utils

import android.content.res.Resources
import com.ly.genjidialog.extensions.dp2px
import com.ly.genjidialog.extensions.getScreenHeight
import com.ly.genjidialog.extensions.getScreenWidth

fun Float.dip2px(): Int = Resources.getSystem().dp2px(this)

fun Int.dip2px(): Int = toFloat().dip2px()

@JvmName("dip2pxOf")
fun dip2px(dp: Float): Int = dp.dip2px()

fun getScreenWidth(): Int = Resources.getSystem().getScreenWidth()

fun getScreenHeight(): Int = Resources.getSystem().getScreenHeight()
