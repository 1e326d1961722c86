package com.wellador.base.utils

import androidx.annotation.StringRes
import com.wellador.base.CommonAppContext

/**
 * A string resource of the app, for code without a Context at hand.
 */
fun getString(@StringRes id: Int): String = CommonAppContext.CONTEXT.getString(id)
