/*
 * Serializable version record; a data class, so it gets equals, hashCode and copy.
 */
package com.wellador.base.component.model

import java.io.Serializable

data class VersionModel(
    var typeid: Int,
    var version: String,
    var downurl: String,
    var force: Int,
    var upmsg: String
) :
    Serializable
