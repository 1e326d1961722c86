/*
 * Holds one record of a paged result as a mutable data class.
 */
package com.wellador.base.component.model

/**
 * Every field is non-null and has no default, so callers must supply all ten values.
 */
data class PageDataEntity(var id: String,
                          var status: Int,
                          var time: Long,
                          var desc: String,
                          var userId: String,
                          var pageSize: Int,
                          var money: Double,
                          var payType: Int,
                          var type: Int,
                          var redPacketId: String)
