package com.wellador.base.utils.secure

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/GCM/NoPadding. The AES key is the MD5 digest of the given key bytes (16 bytes, whatever the
 * key's length). Output: a 12-byte IV followed by the cipher text and its 16-byte tag. The IV is
 * derived from the key and the data (HmacSHA256), so the same data under the same key always gives
 * the same text, as callers that encrypt a value twice and compare expect.
 * Decrypting with another key fails with an exception, because the tag does not match.
 */
object AES {
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_LENGTH = 12
    private const val TAG_BITS = 128

    private fun secretKey(key: ByteArray?) = SecretKeySpec(MD5.digest(requireNotNull(key) { "no AES key" }), "AES")

    fun encrypt(data: ByteArray, key: ByteArray?): ByteArray {
        val secretKey = secretKey(key)
        val iv = Mac.getInstance("HmacSHA256").run { init(secretKey); doFinal(data) }.copyOf(IV_LENGTH)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(TAG_BITS, iv))
        return iv + cipher.doFinal(data)
    }

    fun decrypt(data: ByteArray, key: ByteArray?): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH))
        return cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH)
    }

    fun encryptBase64(data: ByteArray, key: ByteArray?): String = Base64.encode(encrypt(data, key))

    fun encryptBase64(text: String, key: ByteArray?): String = encryptBase64(text.toByteArray(Charsets.UTF_8), key)

    fun decryptFromBase64(b64: String?, key: ByteArray?): ByteArray =
        decrypt(Base64.decode(requireNotNull(b64) { "nothing to decrypt" }), key)

    fun decryptStringFromBase64(b64: String, key: ByteArray?): String =
        String(decryptFromBase64(b64, key), Charsets.UTF_8)
}
