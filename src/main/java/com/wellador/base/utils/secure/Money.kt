package com.wellador.base.utils.secure

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Amounts go to the server, and into signed texts, in one form: yuan with two decimals
 * ("12.5" -> "12.50").
 */
object Money {
    fun fromYuan(yuan: String): String = BigDecimal(yuan.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
