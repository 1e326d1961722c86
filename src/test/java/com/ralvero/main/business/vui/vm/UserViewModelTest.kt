/*
 * Drives UserViewModel against a BackendServer or a MockWebServer under Robolectric and reads each
 * result by awaiting its uiState LiveData. Each test sets the shared HttpConfig.baseUrl first so
 * the view model's requests reach that server. The key test has a fixed order: getLoginCode must
 * publish before getLoginPrivateKey is called, and login runs last, after which a second key state
 * is awaited.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.CommonAppContext
import com.wellador.base.component.model.LoginCode
import com.wellador.base.component.repository.UserRepository
import com.wellador.base.component.vm.await
import com.wellador.base.component.vm.signIn
import com.wellador.base.http.HttpConfig
import com.wellador.base.utils.secure.AES
import com.wellador.base.utils.secure.LoginPassword
import com.wellador.base.utils.secure.RSA
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(application = CommonAppContext::class)
class UserViewModelTest {
    private val server = BackendServer.start()
    private val vm = UserViewModel(UserRepository())

    @After
    fun stop() = server.stop()

    @Test
    fun aCodeThePrivateKeyCannotOpenAsksForTheKeyAgain() {
        val userId = server.addUser("13900000001", "pw")
        // The user's stored private key is a fresh RSA key wrapped with AES under the encoded
        // "pw", the same password passed to getLoginCode below.
        server.backend.user(userId).loginPrivateKey = AES.encryptBase64(RSA.genKeyPair().privateKey, LoginPassword.encode("pw"))
        HttpConfig.baseUrl = server.baseUrl
        vm.getLoginCode("13900000001", "pw")
        vm.uiState.await { it.getLoginCode != null }
        // The code passed here was not encrypted for that stored key, so the key cannot open it.
        vm.getLoginPrivateKey(userId, "bm19XKOcX33wAX==")
        val key = vm.uiState.await { it.getLoginPrivateKey != null }.single().getLoginPrivateKey
        vm.login(hashMapOf("telephone" to "13900000001"), key!!)
        // await(2) returns the two matching key states in the order they were published; [1] is
        // the one after login, and it must carry the same key bytes as the first.
        assertArrayEquals(key, vm.uiState.await(2) { it.getLoginPrivateKey != null }[1].getLoginPrivateKey)
    }

    @Test
    fun aSuccessWithoutDataStillGivesALoginCode() {
        val mock = MockWebServer()
        mock.enqueue(MockResponse().setBody("""{"resultCode":1,"resultMsg":"","data":null,"currentTime":0}"""))
        HttpConfig.baseUrl = mock.url("/").toString()
        vm.getLoginCode("13900000001", "pw")
        // resultCode 1 with null data still counts as success, and the state gets a LoginCode of
        // three empty strings rather than staying null.
        assertEquals(LoginCode("", "", ""), vm.uiState.await { it.getLoginCode != null }.single().getLoginCode)
        mock.shutdown()
    }

    @Test
    fun aTeamIsAddedOnTheServer() {
        // signIn stores the new user's id, token and http key so the addTeam request is sent as
        // that user.
        server.signIn(server.addUser("13900000001", "pw"))
        vm.addTeam(hashMapOf("name" to "group"))
        // await { true } takes the first state published, which must already have addTeam set.
        assertTrue(vm.uiState.await { true }.single().addTeam)
        // The server must hold exactly one room, named from the map that was passed in.
        assertEquals("group", server.backend.rooms.values.single()["name"])
    }
}
