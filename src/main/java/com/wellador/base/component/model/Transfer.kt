package com.wellador.base.component.model

/**
 * 转账. Times are in seconds; status 1 = waiting, 2 = received, any other = returned.
 */
data class Transfer(
    val id: String,
    val userId: String,
    val toUserId: String,
    val money: Double,
    val createTime: Long,
    val receiptTime: Long,
    val outTime: Long,
    val status: Int,
    val tradeNo: String?
)
