/*
 * Declares one suspending Retrofit GET call that yields a list of MsgModel inside a Resp.
 */
package com.wellador.base.component.service

import com.wellador.base.component.model.MsgModel
import com.wellador.base.http.core.Resp
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface OtherService {
    @GET("api/login/notice")
    suspend fun msgList(@QueryMap map: Map<String, String>): Resp<List<MsgModel>>?
}
