/*
 * Extension helpers that read sizes from Android views, resources and the window: measure a view
 * before layout, read display-metric width and height, read the full display height, and convert
 * dp to px. Each call reads current values and keeps no state.
 */
package com.ly.genjidialog.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

/**
 * 获取未显示的View的宽、高
 */
fun View.unDisplayViewSize(): IntArray {
    // UNSPECIFIED with size 0 lets the view report the size it wants with no parent limit; the
    // result is returned as [width, height].
    val measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    val measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    this.measure(measureSpecWidth, measureSpecHeight)
    val width = this.measuredWidth
    val height = this.measuredHeight
    return intArrayOf(width, height)
}

// 获取屏幕宽度
fun Resources.getScreenWidth(): Int {
    val dm = this.displayMetrics
    return dm.widthPixels
}

// 获取屏幕高度
fun Resources.getScreenHeight(): Int {
    val dm = this.displayMetrics
    return dm.heightPixels
}

// 获取实际屏幕高度
fun AppCompatActivity.getScreenHeightOverStatusBar(): Int {
    val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    if (manager != null) {
        val point = Point()
        // getRealSize exists from API 17 and includes system decorations; older versions fall back
        // to getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            manager.defaultDisplay.getRealSize(point)
        } else {
            manager.defaultDisplay.getSize(point)
        }
        return point.y
    }
    val dm = this.resources.displayMetrics
    return dm.heightPixels
}

// dp转px
fun Resources.dp2px(dpValue: Float): Int {
    val scale = this.displayMetrics.density
    // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
    // 0.5 = 28.
    return (dpValue * scale + 0.5f).toInt()
}
