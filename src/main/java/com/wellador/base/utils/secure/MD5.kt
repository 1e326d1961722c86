package com.wellador.base.utils.secure

import java.security.MessageDigest

/**
 * MD5 over the UTF-8 bytes of a text; the raw 16-byte digest serves as a MAC or AES key.
 */
object MD5 {
    fun encrypt(s: String): ByteArray = digest(s.toByteArray(Charsets.UTF_8))

    internal fun digest(data: ByteArray): ByteArray = MessageDigest.getInstance("MD5").digest(data)
}
