/*
 * Verifies buildUrl, which adds language, salt and a MAC secret to request parameters, by
 * recomputing the secret in serverSecret from the fields that were sent. Before login the MAC
 * prefix is the api key and the MAC key is its MD5. After login with an http key, the prefix also
 * has the user id and token, and the key is the decoded http key. Each test starts logged out so
 * user data stored by another test cannot change the prefix.
 */
package com.wellador.base.http

import com.wellador.base.config.clearUser
import com.wellador.base.config.putHttpKey
import com.wellador.base.config.putToken
import com.wellador.base.config.putUserId
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.utils.secure.AppConfig
import com.wellador.base.utils.secure.Base64
import com.wellador.base.utils.secure.MAC
import com.wellador.base.utils.secure.MD5
import com.wellador.base.utils.secure.Parameter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetBuilderTest {
    private val apiKey = AppConfig.apiKey

    /** What the server computes from the fields it received. */
    private fun serverSecret(sent: Map<String, String>, prefix: String, key: ByteArray): String {
        // The secret, salt and access_token are left out of the joined fields; the salt is
        // appended after the joined values instead.
        val fields = sent - "secret" - "salt" - "access_token"
        return MAC.encodeBase64((prefix + Parameter.joinValues(fields) + sent["salt"]).toByteArray(), key)
    }

    @Before
    fun loggedOut() = clearUser()

    @Test
    fun beforeLoginTheSecretIsKeyedWithTheApiKey() {
        // A salt already in the map is kept as given, here "100".
        val sent = hashMapOf("telephone" to "13800000000", "salt" to "100").buildUrl()
        assertEquals(Locale.getDefault().language, sent["language"])
        assertEquals("100", sent["salt"])
        assertEquals(serverSecret(sent, apiKey, MD5.encrypt(apiKey)), sent["secret"])
    }

    @Test
    fun afterLoginTheSecretCoversUserAndTokenAndIsKeyedWithTheHttpKey() {
        putUserId("u1")
        putToken("tok")
        putHttpKey(Base64.encode("session-key".toByteArray()))
        val sent = hashMapOf("id" to "7", "access_token" to "tok").buildUrl()
        // access_token is taken out of the signed map.
        assertFalse(sent.containsKey("access_token"))
        // The prefix is apiKey + "u1" + "tok", and the key is the raw bytes behind the stored
        // Base64 http key.
        assertEquals(serverSecret(sent, apiKey + "u1" + "tok", "session-key".toByteArray()), sent["secret"])

        // a map already signed only gets the token
        val signed = hashMapOf("secret" to "s").buildUrl()
        // When secret is already present, no salt or new secret is added: only language and the
        // stored token.
        assertEquals(mapOf("secret" to "s", "language" to Locale.getDefault().language, "access_token" to "tok"), signed)
    }

    @Test
    fun aTokenWithoutHttpKeySignsAsBeforeLogin() {
        // A token without an http key keeps the before-login prefix and MD5 key.
        putToken("tok")
        val sent = hashMapOf("id" to "7").buildUrl()
        assertEquals(serverSecret(sent, apiKey, MD5.encrypt(apiKey)), sent["secret"])
    }

    @Test
    fun traditionalChineseForTaiwanAsksForBig5() {
        val locale = Locale.getDefault()
        // The default Locale is global, so it is restored in finally even when the assertion
        // fails.
        Locale.setDefault(Locale.TAIWAN)
        try {
            // mac = false skips signing, so only the language value is checked.
            assertEquals("big5", hashMapOf<String, String>().buildUrl(mac = false)["language"])
        } finally {
            Locale.setDefault(locale)
        }
    }
}
