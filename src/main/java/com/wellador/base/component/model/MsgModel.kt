/*
 * Holds one message record as a mutable data class that Java serialization can write and read.
 */
package com.wellador.base.component.model

import java.io.Serializable

data class MsgModel(var content: String,
                    var createTime: Long,
                    var id: Int,
                    var img: String,
                    var isLook: Int,
                    var source: String,
                    var title: String): Serializable
