/*
 * Data holder for a red packet, storing money, times and counters as strings.
 */
package com.wellador.base.component.model

/**
 * Only id is read-only, and userIds holds several user ids; the other properties can be
 * reassigned.
 */
data class RedPacket(
    val id: String,
    var count: Int,
    var userId: String,
    var money: String,
    var greetings: String,
    var outTime: String,
    var sendTime: String,
    var over: String,
    var receiveCount: String,
    var status: String,
    var type: String,
    var userIds: List<String>,
    var userName: String
)
