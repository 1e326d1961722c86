package com.wellador.base.component.model

/**
 * @description:  支付秘钥信息
 */
data class PayPrivateKey(val privateKey: String)
