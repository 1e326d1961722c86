/*
 * Groups a nullable red packet list with total and sub amounts and counts, each kept as a string
 * starting at zero.
 */
package com.wellador.base.component.model

/**
 * @description:  商家/流动红包
 */
class RedPacketStats {
    var redPocketList: MutableList<RedListItemSend>? = null
    var totalMoney = "0.0"
    var totalCount = "0"
    var subMoney = "0.0"
    var subCount = "0"
}
