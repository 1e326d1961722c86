package com.wellador.base.component.model

import java.io.Serializable

/**
 * A red packet with its claims; passed between screens as an Intent extra.
 */
data class OpenRedpacket(
    val packet: PacketEntity,
    val list: MutableList<ListEntity>?
) : Serializable {

    /**
     * status 2 = all claimed, -1 or 3 = expired; type 2 = lucky draw.
     */
    data class PacketEntity(
        val userId: String,
        val userName: String,
        val greetings: String,
        val status: Int,
        val count: Int,
        val money: Double,
        val type: Int
    ) : Serializable

    /**
     * One claim; time in seconds.
     */
    data class ListEntity(
        val userId: String,
        val userName: String,
        val money: Double,
        val time: Long
    ) : Serializable
}
