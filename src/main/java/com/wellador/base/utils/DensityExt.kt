package com.wellador.base.utils

import android.content.res.Resources

private val metrics get() = Resources.getSystem().displayMetrics

fun Float.dip2px(): Int = (this * metrics.density + 0.5f).toInt()

fun Int.dip2px(): Int = toFloat().dip2px()

@JvmName("dip2pxOf")
fun dip2px(dp: Float): Int = dp.dip2px()

fun getScreenWidth(): Int = metrics.widthPixels

fun getScreenHeight(): Int = metrics.heightPixels
