/*
 * Declares two suspending Retrofit GET calls whose parameters all travel as query strings.
 */
package com.wellador.base.component.service

import com.wellador.base.http.core.Resp
import com.wellador.base.model.User
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface FriendService {
    /**
     * The reply is a list of User inside a Resp, and the signature lets that Resp be null.
     */
    @GET("nearby/user")
    suspend fun findFriend(@QueryMap map: Map<String, String>): Resp<List<User>>?

    @GET("user/report")
    suspend fun report(@QueryMap map: Map<String, String>): Resp<Any>?


}
