package com.wellador.base.config

/**
 * Server limits (yuan). A field the server leaves out keeps the screens' own default.
 */
data class UserConfig(
    val outMoneyEveryTime: Double = 5000.0,
    val maxRedpacktAmount: Double = 200.0,
    val maxTransferAmount: Double = 200.0
)
