package com.wellador.base.utils.secure

import com.wellador.common.utils.character.MD5Base

/**
 * Pay password derivations, tied to the user:
 * - encode(pwd): MD5 of the password, the AES key of the uploaded pay private key;
 * - encodeMd5(userId, pwd): hex MD5 of userId + hex(encode(pwd)), the hash the server stores
 *   (setPayPassword, checkPayPassword);
 * - md5(userId, key): the MAC key of the pay requests, MD5 of that hash. The server gets the same
 *   bytes from its stored hash with MD5.encrypt(hash).
 */
object PayPassword {
    fun encode(pwd: String?): ByteArray = MD5.encrypt(pwd.orEmpty())

    fun encodeMd5(userId: String, pwd: String): String = hash(userId, encode(pwd))

    fun md5(userId: String, key: ByteArray?): ByteArray = MD5.encrypt(hash(userId, requireNotNull(key) { "no pay password key" }))

    private fun hash(userId: String, key: ByteArray): String = MD5Base.md5(userId + MD5Base.toHexString(key))
}
