package com.wellador.base.component.repository

import com.wellador.base.component.service.RedPacketService
import com.wellador.base.http.HttpConfig

/**
 * Looks the service up from HttpConfig on every call; nothing is cached here.
 */
fun getRedPacketService(): RedPacketService = HttpConfig.service(RedPacketService::class.java)
