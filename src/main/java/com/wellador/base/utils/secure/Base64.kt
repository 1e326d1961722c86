package com.wellador.base.utils.secure

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding, no line breaks), the text form of every key,
 * cipher text and MAC the app exchanges with the server.
 */
object Base64 {
    fun encode(data: ByteArray): String = java.util.Base64.getEncoder().encodeToString(data)

    fun decode(s: String): ByteArray = java.util.Base64.getDecoder().decode(s)
}
