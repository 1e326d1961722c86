/*
 * Immutable holder of six string fields and a Double balance, with value equality from the data
 * class.
 */
package com.wellador.base.component.model

data class Balance(
        val appId: String,
        val nonceStr: String,
        val partnerId: String,
        val prepayId: String,
        val sign: String,
        val timeStamp: String,
        val balance: Double
)
