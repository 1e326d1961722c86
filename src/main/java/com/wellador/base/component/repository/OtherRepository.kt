/*
 * Loads a MsgModel list by passing the map to OtherService, running executeResponse inside
 * safeApiCall, and returning the HttpHelper.
 */
package com.wellador.base.component.repository

import com.wellador.base.component.model.MsgModel
import com.wellador.base.http.BaseRepository
import com.wellador.base.http.core.HttpHelper

class OtherRepository : BaseRepository() {
    suspend fun msgList(map: Map<String, String>): HttpHelper<List<MsgModel>> =
        safeApiCall { executeResponse(getOtherService().msgList(map)) }
}
