/*
 * genKeyPair makes a pair whose encoded bytes RsaKeyPair carries. Every other method rebuilds a
 * Java key from such bytes through KeyFactory on each call, then runs a single Cipher or Signature
 * over Base64 text. decryptFromBase64 and signBase64 take the private key, while encryptBase64 and
 * verifyBase64 take the public one, so one pair serves both sides.
 */
package com.wellador.base.utils.secure

import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA 2048. Keys travel as their standard encodings (private PKCS#8, public X.509); encryption is
 * RSA/ECB/PKCS1Padding, signatures SHA256withRSA; both in Base64.
 */
object RSA {
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"
    private const val SIGNATURE = "SHA256withRSA"

    /**
     * privateKey holds the PKCS#8 bytes and publicKey the X.509 bytes; only the public key has a
     * Base64 view here.
     */
    class RsaKeyPair(val privateKey: ByteArray, val publicKey: ByteArray) {
        val publicKeyBase64: String get() = Base64.encode(publicKey)
    }

    fun genKeyPair(): RsaKeyPair {
        val generator = KeyPairGenerator.getInstance("RSA")
        // With a 2048-bit modulus and PKCS#1 padding, one encryptBase64 call takes at most 245
        // bytes of data (256 minus 11).
        generator.initialize(2048)
        val pair = generator.generateKeyPair()
        return RsaKeyPair(pair.private.encoded, pair.public.encoded)
    }

    private fun privateKey(key: ByteArray): PrivateKey = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(key))

    private fun publicKey(key: ByteArray): PublicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(key))

    /** The server's side: encrypts a one-time key for the holder of the private key. */
    fun encryptBase64(data: ByteArray, publicKey: ByteArray): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey(publicKey))
        return Base64.encode(cipher.doFinal(data))
    }

    fun decryptFromBase64(b64: String?, privateKey: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, privateKey(privateKey))
        // A null b64 throws IllegalArgumentException from requireNotNull; a wrong key or damaged
        // text fails inside doFinal.
        return cipher.doFinal(Base64.decode(requireNotNull(b64) { "nothing to decrypt" }))
    }

    fun signBase64(content: String, privateKey: ByteArray): String {
        val signature = Signature.getInstance(SIGNATURE)
        signature.initSign(privateKey(privateKey))
        signature.update(content.toByteArray(Charsets.UTF_8))
        return Base64.encode(signature.sign())
    }

    /** The server's side of signBase64. */
    fun verifyBase64(content: String, sign: String, publicKey: ByteArray): Boolean {
        val signature = Signature.getInstance(SIGNATURE)
        signature.initVerify(publicKey(publicKey))
        signature.update(content.toByteArray(Charsets.UTF_8))
        // Returns false when the signature does not match, but malformed Base64 in sign throws
        // from decode instead.
        return signature.verify(Base64.decode(sign))
    }
}
