package com.wellador.base.component.model

/**
 * 功能描述：支付二维码
 */
data class PayCode(var code: String,
                   var codeId: String,
                   var userId: String)
