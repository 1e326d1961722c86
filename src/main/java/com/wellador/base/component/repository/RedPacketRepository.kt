/*
 * Gives coroutine callers one suspend method per red packet, pay code, pay key, transfer and stats
 * request. Each method forwards its parameter map to the matching redPacketService call. It passes
 * that call's response to executeResponse inside safeApiCall and returns the resulting HttpHelper,
 * typed to the expected model. The class keeps no fields of its own, so calls need no set order,
 * and every map is passed through without being read or changed here.
 */
package com.wellador.base.component.repository

import com.wellador.base.component.model.BindCodeBean
import com.wellador.base.component.model.OpenRedpacket
import com.wellador.base.component.model.PayCode
import com.wellador.base.component.model.PayPrivateKey
import com.wellador.base.component.model.RedPacket
import com.wellador.base.component.model.RedPacketStats
import com.wellador.base.component.model.Transfer
import com.wellador.base.http.BaseRepository
import com.wellador.base.http.core.HttpHelper

class RedPacketRepository : BaseRepository() {

    /**
     * The map goes to the service as is, so the caller must put every request field in it; this
     * method adds none.
     */
    suspend fun sendRedPacket(map: MutableMap<String, String>): HttpHelper<RedPacket> {
        return safeApiCall {
            executeResponse(redPacketService.sendRedPacket(map))
        }
    }

    suspend fun getPayCode(map: MutableMap<String, String>): HttpHelper<PayCode> {
        return safeApiCall {
            executeResponse(redPacketService.getPayCode(map))
        }
    }

    suspend fun getPayPrivateKey(map: MutableMap<String, String>): HttpHelper<PayPrivateKey> {
        return safeApiCall {
            executeResponse(redPacketService.getPayPrivateKey(map))
        }
    }

    /**
     * The result is typed as Any, so callers get no specific model back from this request.
     */
    suspend fun uploadPayKey(map: MutableMap<String, String>): HttpHelper<Any> {
        return safeApiCall {
            executeResponse(redPacketService.uploadPayKey(map))
        }
    }

    /**
     * Returns BindCodeBean rather than the PayCode that getPayCode returns.
     */
    suspend fun getPayCodeForSendRed(map: MutableMap<String, String>): HttpHelper<BindCodeBean> {
        return safeApiCall {
            executeResponse(redPacketService.getPayCodeForSendRed(map))
        }
    }

    /**
     * Shares the RedPacket result type with sendRedPacket; only the service call differs.
     */
    suspend fun sendRedPacketByBank(map: MutableMap<String, String>): HttpHelper<RedPacket> {
        return safeApiCall {
            executeResponse(redPacketService.sendRedPacketByBank(map))
        }
    }

    suspend fun openRedPacket(map: MutableMap<String, String>): HttpHelper<OpenRedpacket> {
        return safeApiCall {
            executeResponse(redPacketService.openRedPacket(map))
        }
    }

    /**
     * Same OpenRedpacket result type as openRedPacket, but through a separate service call.
     */
    suspend fun getRedPacket(map: MutableMap<String, String>): HttpHelper<OpenRedpacket> {
        return safeApiCall {
            executeResponse(redPacketService.getRedPacket(map))
        }
    }

    suspend fun sendTransfer(map: MutableMap<String, String>): HttpHelper<Transfer> {
        return safeApiCall {
            executeResponse(redPacketService.sendTransfer(map))
        }
    }

    /**
     * Returns the same Transfer type as sendTransfer.
     */
    suspend fun getTransferInfo(map: MutableMap<String, String>): HttpHelper<Transfer> {
        return safeApiCall {
            executeResponse(redPacketService.getTransferInfo(map))
        }
    }

    /**
     * This and getSendRedPacketRangeDateCount share the RedPacketStats result type.
     */
    suspend fun getRedReceiveRangeDateCount(map: MutableMap<String, String>): HttpHelper<RedPacketStats> {
        return safeApiCall {
            executeResponse(redPacketService.getRedReceiveRangeDateCount(map))
        }
    }

    suspend fun getSendRedPacketRangeDateCount(map: MutableMap<String, String>): HttpHelper<RedPacketStats> {
        return safeApiCall {
            executeResponse(redPacketService.getSendRedPacketRangeDateCount(map))
        }
    }
}
