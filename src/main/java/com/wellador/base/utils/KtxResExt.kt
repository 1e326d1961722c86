/*
 * Looks up colours, drawables and string arrays through the app context held in
 * CommonAppContext.CONTEXT, which must already be set at the first call; getKtxDrawable returns
 * null when no drawable is found.
 */
package com.wellador.base.utils

import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.wellador.base.CommonAppContext

fun getKtxColor(@ColorRes id: Int): Int = ContextCompat.getColor(CommonAppContext.CONTEXT, id)

fun getKtxDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(CommonAppContext.CONTEXT, id)

fun getKtxStringArray(@ArrayRes id: Int): Array<String> = CommonAppContext.CONTEXT.resources.getStringArray(id)
