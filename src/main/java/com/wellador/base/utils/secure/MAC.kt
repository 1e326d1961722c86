package com.wellador.base.utils.secure

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * HmacSHA256 of data under key, as Base64. The server recomputes it with the same key to check a
 * request.
 */
object MAC {
    private const val ALGORITHM = "HmacSHA256"

    fun encodeBase64(data: ByteArray, key: ByteArray): String {
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(SecretKeySpec(key, ALGORITHM))
        return Base64.encode(mac.doFinal(data))
    }
}
