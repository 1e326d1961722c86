/*
 * Declares suspending Retrofit GET calls for red packets, transfers, pay codes and pay keys. Each
 * call takes one string map, which Retrofit turns into the query string. The interface keeps no
 * state, so the caller builds every map and runs each call from a coroutine. Several calls share a
 * reply type: both send variants return RedPacket, both transfer calls return Transfer,
 * openRedPacket and getRedPacket return OpenRedpacket, and both range-date count calls return
 * RedPacketStats.
 */
package com.wellador.base.component.service

import com.wellador.base.component.model.BindCodeBean
import com.wellador.base.component.model.OpenRedpacket
import com.wellador.base.component.model.PayCode
import com.wellador.base.component.model.PayPrivateKey
import com.wellador.base.component.model.RedPacket
import com.wellador.base.component.model.RedPacketStats
import com.wellador.base.component.model.Transfer
import com.wellador.base.http.core.Resp
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface RedPacketService {
    /**
     * Entries go into the query string in the map's iteration order, with keys and values
     * URL-encoded. An empty map sends the bare path with no query string.
     */
    @GET("redPacket/sendRedPacket/v2")
    suspend fun sendRedPacket(@QueryMap map: Map<String, String>): Resp<RedPacket>?

    @GET("redPacket/openRedPacket")
    suspend fun openRedPacket(@QueryMap map: Map<String, String>): Resp<OpenRedpacket>?

    @GET("bankInfo/getPayCodeForSendRed")
    suspend fun getPayCodeForSendRed(@QueryMap map: Map<String, String>): Resp<BindCodeBean>?


    @GET("redPacket/sendRedPacketByBank/v2")
    suspend fun sendRedPacketByBank(@QueryMap map: Map<String, String>): Resp<RedPacket>?

    @GET("skTransfer/getTransferInfo")
    suspend fun getTransferInfo(@QueryMap map: Map<String, String>): Resp<Transfer>?

    @GET("skTransfer/sendTransfer/v1")
    suspend fun sendTransfer(@QueryMap map: Map<String, String>): Resp<Transfer>?

    @GET("authkeys/getPayPrivateKey")
    suspend fun getPayPrivateKey(@QueryMap map: Map<String, String>): Resp<PayPrivateKey>?

    @GET("transaction/getCode")
    suspend fun getPayCode(@QueryMap map: Map<String, String>): Resp<PayCode>?

    @GET("authkeys/uploadPayKey")
    suspend fun uploadPayKey(@QueryMap map: Map<String, String>): Resp<Any>?

    @GET("redPacket/getSendRedPacketRangeDateCount")
    suspend fun getSendRedPacketRangeDateCount(@QueryMap map: Map<String, String>): Resp<RedPacketStats>?

    @GET("redPacket/getRedReceiveRangeDateCount")
    suspend fun getRedReceiveRangeDateCount(@QueryMap map: Map<String, String>): Resp<RedPacketStats>?


    @GET("redPacket/getRedPacket")
    suspend fun getRedPacket(@QueryMap map: Map<String, String>): Resp<OpenRedpacket>?
}
