/*
 * Tests the secure helpers: password hashes that let client and server derive the same keys, AES
 * wrapping of a private key and of text, RSA encryption and signatures, and the input-order and
 * amount formatting of Parameter.joinValues and Money.fromYuan. One RSA key pair is made for each
 * test instance and serves as the matching key, while a second pair acts as the wrong key.
 */
package com.wellador.base.utils.secure

import com.wellador.common.utils.character.MD5Base
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SecureTest {

    private val pair = RSA.genKeyPair()

    @Test
    fun loginPasswordKeysMatchWhatTheServerDerivesFromTheStoredHash() {
        // The stored login hash is the plain MD5 of the password.
        val stored = LoginPassword.encodeMd5("secret1")
        assertEquals(MD5Base.md5("secret1"), stored)
        val content = "K86138000salt".toByteArray()
        val client = MAC.encodeBase64(content, LoginPassword.md5(LoginPassword.encode("secret1")))
        // The client key, derived from the password, and the server key, MD5.encrypt of the stored
        // hash, must give the same MAC for the same content.
        assertEquals(client, MAC.encodeBase64(content, MD5.encrypt(stored)))
        // A different password must give a different MAC.
        assertNotEquals(client, MAC.encodeBase64(content, LoginPassword.md5(LoginPassword.encode("secret2"))))
    }

    @Test
    fun payPasswordKeysMatchTheStoredHashAndAreTiedToTheUser() {
        val key = PayPassword.encode("123456")
        // md5(userId, encoded) must equal MD5.encrypt of the stored hash for the same user and
        // password.
        assertArrayEquals(MD5.encrypt(PayPassword.encodeMd5("u1", "123456")), PayPassword.md5("u1", key))
        // The same encoded password with another user id gives a different key.
        assertFalse(PayPassword.md5("u2", key).contentEquals(PayPassword.md5("u1", key)))
        assertNotEquals(PayPassword.encodeMd5("u1", "123456"), PayPassword.encodeMd5("u1", "654321"))
    }

    @Test
    fun aesUnlocksOnlyWithTheSameKey() {
        val wrapped = AES.encryptBase64(pair.privateKey, LoginPassword.encode("secret1"))
        assertArrayEquals(pair.privateKey, AES.decryptFromBase64(wrapped, LoginPassword.encode("secret1")))
        // A wrong AES key fails by throwing, which runCatching turns into a failure.
        assertTrue(runCatching { AES.decryptFromBase64(wrapped, LoginPassword.encode("secret2")) }.isFailure)
        // Text with non-ASCII characters must round-trip as a string under an MD5-derived key.
        val text = AES.encryptBase64("{\"a\":\"中文\"}", MD5.encrypt("k"))
        assertEquals("{\"a\":\"中文\"}", AES.decryptStringFromBase64(text, MD5.encrypt("k")))
    }

    @Test
    fun rsaDecryptsAndSignsOnlyWithTheMatchingKey() {
        val other = RSA.genKeyPair()
        // Encrypts with the public key after decoding it from its Base64 form.
        val code = RSA.encryptBase64(byteArrayOf(1, 2, 3), Base64.decode(pair.publicKeyBase64))
        assertArrayEquals(byteArrayOf(1, 2, 3), RSA.decryptFromBase64(code, pair.privateKey))
        assertTrue(runCatching { RSA.decryptFromBase64(code, other.privateKey) }.isFailure)
        val sign = RSA.signBase64("K1tok12.501", pair.privateKey)
        assertTrue(RSA.verifyBase64("K1tok12.501", sign, pair.publicKey))
        assertFalse(RSA.verifyBase64("K1tok12.501", sign, other.publicKey))
        // Changing one character of the signed text also fails verification.
        assertFalse(RSA.verifyBase64("K1tok12.502", sign, pair.publicKey))
    }

    @Test
    fun joinedValuesAndAmountsDoNotDependOnInputOrder() {
        val a = linkedMapOf("b" to "2", "a" to "1", "c" to null)
        val b = linkedMapOf("c" to null, "a" to "1", "b" to "2")
        // Values come out ordered a then b whatever the insertion order, and the null value is
        // skipped, so "1" + "2" gives "12".
        assertEquals("12", Parameter.joinValues(a))
        assertEquals(Parameter.joinValues(a), Parameter.joinValues(b))
        // Amounts are formatted to two decimals: 12.5 becomes 12.50.
        assertEquals("12.50", Money.fromYuan("12.5"))
        // Surrounding spaces are trimmed and 0.006 rounds up to 0.01.
        assertEquals("0.01", Money.fromYuan(" 0.006 "))
    }
}
