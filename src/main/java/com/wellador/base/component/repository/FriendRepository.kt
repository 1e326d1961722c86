/*
 * Friend lookup and reporting calls, each fetching FriendService, passing the map unchanged,
 * running executeResponse inside safeApiCall, and returning an HttpHelper.
 */
package com.wellador.base.component.repository

import com.wellador.base.http.BaseRepository
import com.wellador.base.http.core.HttpHelper
import com.wellador.base.model.User

class FriendRepository : BaseRepository() {
    // 查找用户
    suspend fun findFriend(map: Map<String, String>): HttpHelper<List<User>> =
        safeApiCall { executeResponse(getFriendService().findFriend(map)) }

    // 举报
    suspend fun report(map: Map<String, String>): HttpHelper<Any> =
        safeApiCall { executeResponse(getFriendService().report(map)) }
}
