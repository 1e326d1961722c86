/*
 * Holds two helpers that the view-model tests share, and tests calls on the friend, other and
 * red-packet view models. signIn clears the stored user, points HttpConfig at a BackendServer and
 * stores a session that server opened, so later requests are sent as that user. await then
 * observes a view model's uiState and runs the main looper until enough matching states have
 * arrived. Each test here signs in a new user before it runs and stops the server afterwards.
 */
package com.wellador.base.component.vm

import androidx.lifecycle.LiveData
import com.wellador.base.component.repository.FriendRepository
import com.wellador.base.component.repository.OtherRepository
import com.wellador.base.component.repository.RedPacketRepository
import com.wellador.base.config.clearUser
import com.wellador.base.config.putHttpKey
import com.wellador.base.config.putToken
import com.wellador.base.config.putUserId
import com.wellador.base.http.HttpConfig
import com.wellador.base.http.core.HttpHelper
import jobs.runMainLooperUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.BackendServer

/** Points the app at the server, signed in as the user (a session the server opened). */
internal fun BackendServer.signIn(userId: String) {
    // Clears whatever user an earlier test stored, so only this session's id, token and key are
    // left.
    clearUser()
    HttpConfig.baseUrl = baseUrl
    // backend is also used by the server while it handles requests, so the session is created
    // under its lock.
    val session = synchronized(backend) { backend.newSession(backend.user(userId)) }
    putUserId(userId)
    putToken(session.token)
    putHttpKey(session.httpKey)
}

/** The states [done] accepts (at least [count]), running the main looper while requests are out. */
internal fun <T> LiveData<T>.await(count: Int = 1, done: (T) -> Boolean): List<T> {
    val seen = ArrayList<T>()
    // Every value published is recorded, whether or not it matches.
    observeForever { seen += it }
    // Waits until at least count states pass done, or fails after 10 s; with count 2 the wait ends
    // at the second matching state.
    runMainLooperUntil(10_000, "no state after 10 s") { seen.count(done) >= count }
    // Only the matching states are returned, in the order they were published.
    return seen.filter(done)
}

/** The calls no screen makes: they reach the stand-in server and publish its answer. */
@RunWith(RobolectricTestRunner::class)
class ViewModelCallsTest {
    private val server = BackendServer.start()

    @Before
    fun signIn() {
        server.signIn(server.addUser("13900000001", "pw"))
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aReportIsSignedAndConfirmed() {
        val vm = FriendViewModel(FriendRepository())
        vm.report(hashMapOf("toUserId" to "100002", "reason" to "spam"))
        // Waits for the first state whose progress flag is cleared, which is the one carrying the
        // result.
        val state = vm.uiState.await { !it.showProgress }.first()
        assertTrue(state.report)
        // The server must have recorded exactly one report, with the reason that was sent.
        assertEquals("spam", server.backend.reports.single()["reason"])
    }

    @Test
    fun theNoticeListComesBack() {
        server.addNotice("维护通知", "今晚维护")
        val vm = OtherViewModel(OtherRepository())
        vm.msgList(HashMap())
        // The first state published must hold the notice list, containing only the notice added
        // above.
        assertEquals("今晚维护", vm.uiState.await { true }.first().msgList!!.single().content)
    }

    @Test
    fun aSuccessWithoutDataStillUpdatesTheState() {
        val vm = RedPacketViewModel(RedPacketRepository())
        // Success(null) goes straight into the update methods with no request, and they must leave
        // the state equal to a new RedPacketUiModel.
        vm.sendRangeDateCountResultUpdate(HttpHelper.Success(null))
        vm.transferInfoResultUpdate(HttpHelper.Success(null))
        assertEquals(RedPacketViewModel.RedPacketUiModel(), vm.uiState.value)
    }
}
