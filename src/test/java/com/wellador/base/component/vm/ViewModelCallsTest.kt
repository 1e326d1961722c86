package com.wellador.base.component.vm

import android.os.Looper
import androidx.lifecycle.LiveData
import com.wellador.base.CommonAppContext
import com.wellador.base.component.repository.FriendRepository
import com.wellador.base.component.repository.OtherRepository
import com.wellador.base.config.clearUser
import com.wellador.base.config.putHttpKey
import com.wellador.base.config.putToken
import com.wellador.base.config.putUserId
import com.wellador.base.http.HttpConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.BackendServer

/** The calls no screen makes: they reach the stand-in server and publish its answer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonAppContext::class)
class ViewModelCallsTest {
    private val server = BackendServer.start()

    @Before
    fun signIn() {
        clearUser()
        HttpConfig.baseUrl = server.baseUrl
        val userId = server.addUser("13900000001", "pw")
        val session = synchronized(server.backend) { server.backend.newSession(server.backend.user(userId)) }
        putUserId(userId)
        putToken(session.token)
        putHttpKey(session.httpKey)
    }

    @After
    fun stop() = server.stop()

    /** The first state that [done] accepts, running the main looper while the request is out. */
    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        val seen = ArrayList<T>()
        observeForever { seen += it }
        val end = System.currentTimeMillis() + 10_000
        while (seen.none(done) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return seen.first(done)
    }

    @Test
    fun aReportIsSignedAndConfirmed() {
        val vm = FriendViewModel(FriendRepository())
        vm.report(hashMapOf("toUserId" to "100002", "reason" to "spam"))
        val state = vm.uiState.await { !it.showProgress }
        assertTrue(state.report)
        assertEquals("spam", server.backend.reports.single()["reason"])
    }

    @Test
    fun theNoticeListComesBack() {
        server.addNotice("维护通知", "今晚维护")
        val vm = OtherViewModel(OtherRepository())
        vm.msgList(HashMap())
        assertEquals("今晚维护", vm.uiState.await { true }.msgList!!.single().content)
    }
}
