package stub.server

import com.wellador.base.component.repository.UserRepository
import com.wellador.base.config.clearUser
import com.wellador.base.config.putHttpKey
import com.wellador.base.config.putToken
import com.wellador.base.config.putUserId
import com.wellador.base.http.HttpConfig
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import com.wellador.base.utils.secure.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackendServerTest {
    private val server = BackendServer.start()
    private val users = UserRepository()

    @Before
    fun pointTheAppAtTheServer() {
        clearUser()
        HttpConfig.baseUrl = server.baseUrl
    }

    @After
    fun stop() = server.stop()

    private fun message(result: HttpHelper<*>) = (result as HttpHelper.Error).exception.message

    private fun sms(phone: String) =
        hashMapOf("areaCode" to "86", "telephone" to phone, "isRegister" to "1", "version" to "1").buildUrl()

    @Test
    fun theConfigComesBack() {
        server.config.maxTransferAmount = 500.0
        val config = (runBlocking { users.getConfig(hashMapOf<String, String>().buildUrl()) } as HttpHelper.Success).data!!
        assertEquals(500.0, config.maxTransferAmount, 0.0)
        assertEquals(200.0, config.maxRedpacktAmount, 0.0)
    }

    @Test
    fun aRegisterCodeGoesToANewPhoneOnly() {
        assertTrue(runBlocking { users.sendCode(sms("13900000001")) } is HttpHelper.Success)
        assertTrue(server.lastSmsCode("13900000001")!!.matches(Regex("\\d{6}")))
        server.addUser("13900000002", "pw")
        assertEquals("该手机号已注册", message(runBlocking { users.sendCode(sms("13900000002")) }))
        assertNull(server.lastSmsCode("13900000002"))
    }

    @Test
    fun aWrongSecretOrAnUnknownTokenIsRefused() {
        val tampered = hashMapOf("telephone" to "13900000001", "areaCode" to "86").buildUrl()
        tampered["telephone"] = "13900000003"
        assertEquals("签名错误", message(runBlocking { users.verifyPhone(tampered) }))

        putUserId("100001")
        putToken("unknown")
        putHttpKey(Base64.encode(ByteArray(16)))
        // the lost-login codes give the empty message
        assertEquals("", message(runBlocking { users.getUserInfo(hashMapOf<String, String>().buildUrl()) }))
    }
}
