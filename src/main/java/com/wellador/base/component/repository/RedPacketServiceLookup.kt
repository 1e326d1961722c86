/*
 * A getter property, so each read of redPacketService calls HttpConfig.service again.
 */
package com.wellador.base.component.repository

import com.wellador.base.component.service.RedPacketService
import com.wellador.base.http.HttpConfig

val redPacketService: RedPacketService get() = HttpConfig.service(RedPacketService::class.java)
