package com.wellador.base.config

/**
 * 作用：App常数
 */
object AppConstant {
    //支付密码长度
    const val PASS_WORD_LENGTH: Int = 6
    //透传消息id
    const val EXTRA_MESSAGE_ID: String = "messageId"
}
