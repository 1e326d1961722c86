/*
 * Extension functions on nullable Activity and Fragment receivers style the status bar through
 * ImmersionBar, and a null receiver throws IllegalArgumentException. setStatusColor paints a solid
 * colour and keeps fitsSystemWindows on, so content stays below the bar. setStatusTopImmer makes
 * the bar transparent with fitsSystemWindows off, so content can draw underneath it. Each function
 * builds a fresh ImmersionBar, sets its options, and calls init last to apply them.
 */
package com.wellador.base.utils

import android.app.Activity
import androidx.annotation.ColorRes
import androidx.annotation.FloatRange
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar

fun Activity?.setStatusColor(
        @ColorRes statusBarColor: Int,
        isKeyboardEnable: Boolean = false,
        @FloatRange(from = 0.0, to = 1.0) statusAlpha: Float = 0f) {
    this ?: throw IllegalArgumentException("Activity不能为空!!!")
    val mImmersionBar = ImmersionBar.with(this)
    // With the default alpha of 0, dark font is not requested; any other value turns dark font on
    // and passes the alpha along with it.
    if (statusAlpha != 0f)
        mImmersionBar?.statusBarDarkFont(true, statusAlpha)
    if (isKeyboardEnable)
        mImmersionBar.keyboardEnable(true)
    // init must come after every option, because settings made on the builder are applied only
    // when it is called.
    mImmersionBar
            .fitsSystemWindows(true)
            .statusBarColor(statusBarColor)
            .init()
}

/**
 * Same steps as the Activity overload, but bound to the Fragment.
 */
fun Fragment?.setStatusColor(
        @ColorRes statusBarColor: Int,
        isKeyboardEnable: Boolean = false,
        @FloatRange(from = 0.0, to = 1.0) statusAlpha: Float = 0f) {
    this ?: throw IllegalArgumentException("Fragment不能为空!!!")
    val mImmersionBar = ImmersionBar.with(this)
    if (statusAlpha != 0f)
        mImmersionBar?.statusBarDarkFont(true, statusAlpha)
    if (isKeyboardEnable)
        mImmersionBar.keyboardEnable(true)
    mImmersionBar
            .fitsSystemWindows(true)
            .statusBarColor(statusBarColor)
            .init()
}

fun Activity?.setStatusTopImmer(@FloatRange(from = 0.0, to = 1.0) statusAlpha: Float = 0.2f) {
    this ?: throw IllegalArgumentException("Activity不能为空!!!")
    val mImmersionBar = ImmersionBar.with(this)
    // Dark font is always requested here, with alpha 0.2 unless the caller gives another value.
    mImmersionBar.statusBarDarkFont(true, statusAlpha)
    mImmersionBar
            .fitsSystemWindows(false)
            .transparentStatusBar()
            .init()
}


fun Fragment?.setStatusTopImmer(@FloatRange(from = 0.0, to = 1.0) statusAlpha: Float = 0.2f) {
    this ?: throw IllegalArgumentException("Fragment不能为空!!!")
    val mImmersionBar = ImmersionBar.with(this)
    mImmersionBar.statusBarDarkFont(true, statusAlpha)
    mImmersionBar
            .fitsSystemWindows(false)
            .transparentStatusBar()
            .init()
}
