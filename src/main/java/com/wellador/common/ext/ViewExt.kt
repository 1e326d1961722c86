/*
 * Visibility shortcuts, with JVM names for the top-level forms, and a click listener that drops
 * repeated clicks.
 */
package com.wellador.common.ext

import android.os.SystemClock
import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

@JvmName("goneView")
fun gone(view: View) = view.gone()

@JvmName("visibleView")
fun visible(view: View) = view.visible()

fun View.setKtxVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 防重复点击：距上次生效的点击不足 delayMillis 的点击被忽略
 */
fun View.setOnClickDelayedListener(delayMillis: Long = 500, block: (View) -> Unit) {
    // The time lives in this listener's closure; e.g. with 500 ms, clicks at 0, 300 and 600 ms run
    // only at 0 and 600.
    var lastClick: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == null || now - lastClick!! >= delayMillis) {
            lastClick = now
            block(it)
        }
    }
}

fun View.dp2px(dp: Int): Int = context.dp2px(dp)
