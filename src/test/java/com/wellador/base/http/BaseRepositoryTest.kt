/*
 * Checks how UserRepository turns server replies into HttpHelper results, using a MockWebServer
 * that HttpConfig.baseUrl points at for each test. answer queues one body and runs getLoginCode
 * blocking, and message reads the exception text out of an Error. The tests cover the success rule
 * (resultCode 1 or any non-null data), server messages, the lost-login codes posting a
 * LiveEventBus event, HTTP, parse and connection failures mapped to string resources, and a
 * cancelled call.
 */
package com.wellador.base.http

import android.os.Looper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellador.base.R
import com.wellador.base.component.model.LoginCode
import com.wellador.base.component.repository.UserRepository
import com.wellador.base.http.core.HttpHelper
import com.wellador.base.model.LoginEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseRepositoryTest {
    private val server = MockWebServer()
    private val repository = UserRepository()

    @Before
    fun start() {
        server.start()
        HttpConfig.baseUrl = server.url("/").toString()
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Each call uses up one queued response, so every request needs exactly one enqueue.
     */
    private fun answer(body: String): HttpHelper<LoginCode> {
        server.enqueue(MockResponse().setBody(body))
        return runBlocking { repository.getLoginCode(mapOf("account" to "13800000000")) }
    }

    /**
     * Throws ClassCastException if the result is a Success rather than an Error.
     */
    private fun message(result: HttpHelper<*>) = (result as HttpHelper.Error).exception.message

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun successIsCodeOneOrAnyData() {
        // resultCode 0 with data present is a success: the data decides even though the code is
        // not 1.
        val withData = answer("""{"resultCode":0,"resultMsg":"","data":{"code":"","userId":"u1","key":"k"},"currentTime":0}""")
        assertEquals("u1", (withData as HttpHelper.Success).data?.userId)
        // Code 1 with null data is Success(null), not an error.
        assertEquals(HttpHelper.Success(null), answer("""{"resultCode":1,"resultMsg":"","data":null,"currentTime":0}"""))
        // Code 0 with no data is an Error whose message is the server's resultMsg.
        assertEquals("账号不存在", message(answer("""{"resultCode":0,"resultMsg":"账号不存在","data":null,"currentTime":0}""")))
        // An unlisted code with an empty resultMsg gives a fixed text as the message instead of an
        // empty one.
        assertEquals("数据异常", message(answer("""{"resultCode":1020101,"resultMsg":"","data":null,"currentTime":0}""")))
    }

    @Test
    fun bothLostLoginCodesPostTheEventAndGiveAnEmptyError() {
        var events = 0
        LiveEventBus.get<LoginEvent>("ACTION_LOGIN_LOSE_EVENT").observeForever { events++ }
        for (code in listOf(1030101, 1030102)) {
            // Both codes end as an Error with an empty message.
            assertEquals("", message(answer("""{"resultCode":$code,"resultMsg":"token","data":null,"currentTime":0}""")))
        }
        // The events are delivered on the main looper, so it is idled before counting; one event
        // per code gives 2.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, events)
    }

    @Test
    fun failuresBecomeTheirMessages() {
        server.enqueue(MockResponse().setResponseCode(500))
        // An HTTP 500 maps to the base_sevices_exception text.
        assertEquals(text(R.string.base_sevices_exception), message(runBlocking { repository.getConfig(mapOf()) }))
        // A body that is not JSON maps to the base_data_exception text.
        assertEquals(text(R.string.base_data_exception), message(answer("<html>")))
        server.shutdown()
        // With the server shut down the connection fails, which maps to the base_net_err_exception
        // text.
        assertEquals(text(R.string.base_net_err_exception), message(runBlocking { repository.getConfig(mapOf()) }))
    }

    @Test
    fun aCancelledCallEndsWithoutAResult() = runBlocking {
        // NO_RESPONSE keeps the request open without a reply, so the call stays suspended.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        var result: HttpHelper<*>? = null
        // Runs on IO so the test thread stays free to wait for the request and then cancel.
        val call = launch(Dispatchers.IO) { result = repository.getConfig(mapOf()) }
        // Blocks until the server has the request, so the cancel hits a call that is in flight.
        server.takeRequest()
        call.cancelAndJoin()
        // A cancelled call assigns neither a Success nor an Error, so result stays null.
        assertNull(result)
    }
}
