package com.wellador.base.utils.secure

import com.wellador.common.utils.character.MD5Base
import java.security.SecureRandom

/**
 * Login password derivations:
 * - encode(pwd): MD5 of the password, the AES key of the uploaded login private key;
 * - encodeMd5(pwd): its lower-case hex, the hash the server
 *   stores at register and reset;
 * - md5(key): the MAC key of the login requests, MD5 of that hex. The server gets the same bytes
 *   from its stored hash with MD5.encrypt(hash).
 */
object LoginPassword {
    private const val PSW_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    fun encode(pwd: String): ByteArray = MD5.encrypt(pwd)

    fun encodeMd5(pwd: String): String = MD5Base.md5(pwd)

    fun md5(key: ByteArray?): ByteArray = MD5.encrypt(MD5Base.toHexString(requireNotNull(key) { "no password key" }))

    /** A random password of len letters and digits. */
    fun getPsw(len: Int): String {
        val random = SecureRandom()
        return String(CharArray(len) { PSW_CHARS[random.nextInt(PSW_CHARS.length)] })
    }
}
