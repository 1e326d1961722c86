package com.wellador.base.utils.secure

/**
 * The request values in one text for a MAC: ordered by key name, a null value as "", joined with
 * nothing between them. The server joins the fields it received the same way.
 */
object Parameter {
    fun joinValues(map: Map<String, *>): String =
        map.entries.sortedBy { it.key }.joinToString("") { it.value?.toString() ?: "" }
}
