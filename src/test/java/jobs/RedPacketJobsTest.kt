/*
 * Drives the red-packet and transfer screens end to end against the stub server. Each test checks
 * what a screen shows or hands back, and what the server's backend holds afterwards. Small helpers
 * open the send screens with their intent extras and seed packets straight into the backend.
 * Others read list rows, and let a chat start a payment screen, pay on it and take its result
 * back. Several tests switch the signed-in account partway through, so the order of signIn calls
 * decides whose balance and pay password each step uses. The file's own writes to backend maps
 * happen inside synchronized(server.backend).
 */
package jobs

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import android.widget.TextView
import com.myin.xsy.R
import com.netease.nim.demo.session.SessionHelper
import com.netease.nim.uikit.business.redpacket.RedDetailsActivity
import com.netease.nim.uikit.business.session.activity.SessionActivity
import com.netease.nimlib.LocalCloud
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.activity.mine.RedRecordActivity
import com.ralvero.main.business.vui.activity.redpack.SendRedPacketActivity
import com.ralvero.main.business.vui.activity.redpack.SendTransferActivity
import com.ralvero.main.business.vui.activity.redpack.TransferMoneyDetailActivity
import com.wellador.base.component.model.OpenRedpacket
import com.wellador.base.config.getUserConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.Claim
import stub.server.Packet
import stub.server.RealName
import stub.server.TransferRec
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Amounts are typed as yuan strings while the backend keeps cents, so typing 20 is checked as 2000
 * cents and 12.5 as a 12.50 debit.
 */
class RedPacketJobsTest : JobFixture() {

    /**
     * The target goes in the "userId" extra. With group true that extra holds a team id, as the
     * team tests pass "t1".
     */
    private fun sendRedPacket(to: String, group: Boolean = false) =
        open<SendRedPacketActivity>(Intent(app, SendRedPacketActivity::class.java).putExtra("userId", to).putExtra("isGroup", group))

    /**
     * Unlike sendRedPacket, it sets no "isGroup" extra, only the single "userId".
     */
    private fun sendTransfer(to: String) = open<SendTransferActivity>(Intent(app, SendTransferActivity::class.java).putExtra("userId", to))

    /** Transfers [money] to [to] with [payPassword]; returns the screen once it has closed. */
    private fun paidTransfer(to: String, money: String, payPassword: String) = sendTransfer(to).apply {
        type(R.id.et_money, money)
        tap(R.id.tv_send)
        // The password is keyed in only after tv_send is tapped, which is the order every transfer
        // test here follows.
        keyIn(payPassword)
        // Returns only once the screen is finishing, so callers can read its result intent and the
        // server balances straight away.
        waitUntil("the transfer") { isFinishing }
    }

    /** The texts of [id] in the rows the list shows now. */
    private fun Activity.rows(id: Int): List<String> {
        // Calls idleFor(1) first, so rows bound by pending work are laid out before they are read.
        idleFor(1)
        val list = findViewById<RecyclerView>(R.id.mRecyclerView)
        // Only children currently attached to the RecyclerView are read, not every adapter item. A
        // row without a TextView of [id] makes this throw rather than return a shorter list.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    /** A packet of [from] in the server's state, with claims (user, cents) one second apart. */
    private fun packet(from: String, type: Int, cents: Long, count: Int, vararg claims: Pair<String, Long>, ago: Long = 60_000) = synchronized(server.backend) {
        // ago defaults to 60_000 ms, so the packet dates from one minute back. j36 passes 3 * 24 *
        // 3600_000 to push one packet three days back, outside today's filter.
        val now = System.currentTimeMillis() - ago
        // The words "大吉大利" are what j35 waits for on its details screen before checking anything
        // else.
        Packet(server.backend.nextId(), from, type, cents, count, "大吉大利", "t1", "", now).also { p ->
            claims.forEachIndexed { i, (user, share) -> p.claims += Claim(server.backend.nextId(), user, share, now + 1000L * (i + 1)) }
            // Stored under its own id, so screens that fetch by packet.id find it. The surrounding
            // lock keeps code that takes the same lock from seeing the packet half-built.
            server.backend.packets[p.id] = p
        }
    }

    /**
     * Paying 12.5 from a balance of 100 must leave 87.50. The screen ends with RESULT_OK, the new
     * packet's id as "rpId" and the typed words as "content".
     */
    @Test
    fun j33ARedPacketFromTheBalanceIsSignedPaidAndHandedBack() {
        val to = server.addUser("13900000002", "pw")
        val me = signedInUser(payPassword = "123456", balance = "100")
        val screen = sendRedPacket(to)
        screen.type(R.id.et_money, "12.5")
        screen.type(R.id.et_des, "恭喜")
        screen.tap(R.id.tv_send)
        keyIn("123456")
        waitUntil("the packet is sent") { screen.isFinishing }
        // single() also fails the test if no packet, or more than one, was stored.
        val packet = server.backend.packets.values.single()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(packet.id, shadowOf(screen).resultIntent.getStringExtra("rpId"))
        assertEquals("恭喜", shadowOf(screen).resultIntent.getStringExtra("content"))
        assertEquals(to, packet.toUserId)
        assertEquals("87.50", server.balanceOf(me))
    }

    /**
     * Paying by card must leave the balance untouched at 100.00, while the packet still holds 2000
     * cents (20 yuan).
     */
    @Test
    fun j33ByBankCardTheCodeSentToTheCardsPhonePaysThePacket() {
        val to = server.addUser("13900000002", "pw")
        val me = signedInUser(payPassword = "123456", balance = "100")
        server.addCard(me, "6222001234", "13700000000", RealName("张三", "110101199001011234", "13700000000"))
        val screen = sendRedPacket(to)
        screen.type(R.id.et_money, "20")
        screen.tap(R.id.tv_send)
        val pay = ShadowDialog.getLatestDialog()
        var card: View? = null
        // The card row is found by its tail "(尾号1234)", the last four digits of card 6222001234
        // added above.
        waitUntil("the card choice") { views(pay.window!!.decorView).firstOrNull { it is TextView && it.text.endsWith("(尾号1234)") }.also { card = it } != null }
        card!!.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(R.id.auth_code).performClick()
        // bindKey is a private field read by reflection. It turning non-empty is taken as the sign
        // that the code request has returned, so the code can then be read from the server.
        waitUntil("the SMS key") { screen.javaClass.getDeclaredField("bindKey").apply { isAccessible = true }.get(screen) != "" }
        // The code is the one sent to the card's phone, 13700000000, not to the account's phone.
        // It is keyed into the confirm dialog.
        keyIn(server.lastSmsCode("13700000000")!!, confirm)
        waitUntil("the packet is sent") { screen.isFinishing }
        val packet = server.backend.packets.values.single()
        assertEquals(packet.id, shadowOf(screen).resultIntent.getStringExtra("rpId"))
        assertEquals(2000L, packet.cents)
        assertEquals(to, packet.toUserId)
        assertEquals("100.00", server.balanceOf(me))
    }

    @Test
    fun j33AnEmptyAmountCannotBeSentAndOverTheConfiguredLimitOrAZeroGroupCountIsRefused() {
        // The limit is set on the server. The client only holds it once its user config reports
        // 50.0, which the waitUntil below checks.
        server.config.maxRedpacktAmount = 50.0
        val me = signedInUser(payPassword = "123456", balance = "100")
        pastTheClip(open(), PackageManager.PERMISSION_GRANTED)
        waitUntil("the config") { getUserConfig()?.maxRedpacktAmount == 50.0 }
        val one = sendRedPacket(server.addUser("13900000002", "pw"))
        one.type(R.id.et_money, "5")
        // Typing 5 and then clearing makes a real change to empty, so the disabled button reflects
        // the empty amount, not just its starting state.
        one.type(R.id.et_money, "")
        assertFalse(one.findViewById<View>(R.id.tv_send).isEnabled)
        // A lone dot is not an amount and must keep the button disabled.
        one.type(R.id.et_money, ".")
        assertFalse(one.findViewById<View>(R.id.tv_send).isEnabled)
        // 60 is above the 50.0 limit, so the tap gives the over-limit toast.
        one.type(R.id.et_money, "60")
        assertEquals("单个红包金额超过上限", toastAfter { one.tap(R.id.tv_send) })
        // Puts team t1 into the local IM data with this user and one other member, before the
        // group screen is opened for t1.
        LocalCloud.putTeam("t1", me, "100009")
        val group = sendRedPacket("t1", group = true)
        group.type(R.id.et_money, "10")
        group.type(R.id.et_count, "0")
        assertEquals("红包个数不能为0", toastAfter { group.tap(R.id.tv_send) })
        // None of the refused attempts may reach the server.
        assertTrue(server.backend.packets.isEmpty())
    }

    /** Opens the chat that [start] opens through SessionHelper, as the IM kit's lists do. */
    private fun chat(start: () -> Unit): SessionActivity {
        start()
        // Whatever intent start leaves behind is expected to be for SessionActivity, and that
        // intent is what gets opened.
        return open(nextScreen(SessionActivity::class.java))
    }

    /** The chat's row [i] (waits for it). */
    private fun SessionActivity.row(i: Int): View {
        val list = findViewById<RecyclerView>(R.id.nim_list)
        // Rows are bound after layout passes, so the holder for position i may not exist yet when
        // asked.
        waitUntil("row $i") { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * The chat's action button texts in view order. The tests expect ["红包", "转账"] in a one-to-one
     * chat and only ["红包"] in a team.
     */
    private fun SessionActivity.actions() = views(window.decorView).filterIsInstance<Button>().map { it.text.toString() }

    /** Taps the chat's [action], pays on the screen it opens with [pay], and hands that screen's result back to the chat. */
    private fun <A : Activity> SessionActivity.act(action: String, screen: Class<A>, pay: A.() -> Unit) {
        // single fails the test if no button, or more than one, carries that text.
        views(window.decorView).filterIsInstance<Button>().single { it.text == action }.performClick()
        // Robolectric only records an activity started for a result, so the payment screen is
        // built by hand below from the recorded intent.
        val asked = shadowOf(this).nextStartedActivityForResult.also { startedScreens() }
        val payment = Robolectric.buildActivity(screen, asked.intent).setup().get().apply(pay)
        waitUntil("the payment") { payment.isFinishing }
        // Hands the payment screen's result code and intent back to the chat, as on a device. The
        // later row checks in the chat depend on this hand-off.
        shadowOf(this).receiveResult(asked.intent, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
    }

    /** Taps the packet in row [i] and opens it in the red dialog; returns the dialog's words. */
    private fun SessionActivity.grab(i: Int): String {
        row(i).findViewById<View>(R.id.nim_message_content).performClick()
        // The words are read while the red dialog is still the latest dialog, before the open tap.
        val words = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg).text.toString()
        dialogTap(R.id.iv_open, "the red dialog")
        return words
    }

    /**
     * Alice sends a 12.50 packet and a 30 transfer from the chat. The transfer is then marked
     * pending and resent from its detail screen. Finally Bob opens the packet.
     */
    @Test
    fun j33ToJ38APacketAndATransferGoThroughTheChatThePacketIsOpenedThereAndTheTransferResent() {
        val bob = signedInUser("13900000002", "pw")
        val alice = server.addUser("13900000001", "pw1234", "123456", "100")
        server.setRealName(alice, "张三", "110101199001011234", "13900000001")
        signIn("13900000001", "pw1234")
        open<MainActivity>()
        val chat = chat { SessionHelper.startP2PSession(app, bob) }
        assertEquals(listOf("红包", "转账"), chat.actions())
        chat.act("红包", SendRedPacketActivity::class.java) { type(R.id.et_money, "12.5"); tap(R.id.tv_send); keyIn("123456") }
        chat.act("转账", SendTransferActivity::class.java) { type(R.id.et_money, "30"); tap(R.id.tv_send); keyIn("123456") }
        val sent = chat { SessionHelper.startP2PSession(app, bob) }
        // No words were typed, so the packet row must show these default words. Row 1 is the 30
        // transfer, shown as ¥30.00.
        assertEquals("恭喜发财，大吉大利", sent.row(0).findViewById<TextView>(R.id.tv_red_words).text.toString())
        assertEquals("¥30.00", sent.row(1).findViewById<TextView>(R.id.tv_money_send).text.toString())

        // Status 1 is the pending state that j38 shows with the resend option. It is set straight
        // in the backend.
        synchronized(server.backend) { server.backend.transfers.values.single().status = 1 }
        sent.row(1).findViewById<View>(R.id.nim_message_content).performClick()
        val detail = open<TransferMoneyDetailActivity>(nextScreen(TransferMoneyDetailActivity::class.java))
        waitUntil("the transfer") { detail.text(R.id.ts_tip3_tv) == "重新发送转账消息" }
        detail.tap(R.id.ts_tip3_tv)
        // Resending must add a third row, at position 2, carrying the same ¥30.00.
        val resent = chat { SessionHelper.startP2PSession(app, bob) }.row(2)
        assertEquals("¥30.00", resent.findViewById<TextView>(R.id.tv_money_send).text.toString())

        // From here on Bob is signed in, so the chat is opened with Alice as the other side.
        signIn("13900000002", "pw")
        assertEquals("恭喜发财，大吉大利", chat { SessionHelper.startP2PSession(app, alice) }.grab(0))
        val details = open<RedDetailsActivity>(nextScreen(RedDetailsActivity::class.java))
        assertEquals("12.50元", details.text(R.id.get_money_tv))
        // 42.50 is Bob's 30.00 transfer plus the 12.50 packet he just opened.
        assertEquals("42.50", server.balanceOf(bob))
    }

    @Test
    fun j34ATeamPacketIsSharedByThreeMembersAndTheFourthIsToldNoneIsLeft() {
        val phones = listOf("13900000002", "13900000003", "13900000004")
        // Three members with known phones, so each can sign in later with password pw.
        val members = phones.map { signedInUser(it, "pw") }
        val alice = signedInUser(payPassword = "123456", balance = "100")
        LocalCloud.putTeam("t1", alice, *members.toTypedArray())
        val chat = chat { SessionHelper.startTeamSession(app, "t1") }
        assertEquals(listOf("红包"), chat.actions())
        chat.act("红包", SendRedPacketActivity::class.java) {
            type(R.id.et_money, "9"); type(R.id.et_count, "3"); tap(R.id.tv_send); keyIn("123456")
        }
        // Each member in turn signs in, opens the team chat, opens packet row 0 and reads their
        // share off the details screen.
        val shares = phones.map {
            signIn(it, "pw")
            chat { SessionHelper.startTeamSession(app, "t1") }.grab(0)
            open<RedDetailsActivity>(nextScreen(RedDetailsActivity::class.java)).text(R.id.get_money_tv)
        }
        // However the 9 is split, the three shares must add back to 9, within 0.001 for float
        // rounding.
        assertEquals(9.0, shares.sumOf { it.removeSuffix("元").toDouble() }, 0.001)
        signIn("13900000001", "pw1234")
        // A fourth claimant, 13900000001, finds all three shares taken and only gets this toast.
        assertEquals("红包已领完", toastAfter { chat { SessionHelper.startTeamSession(app, "t1") }.grab(0) })
    }

    @Test
    fun j35DetailsShowWhoClaimedWhatWithTheLuckiestMarked() {
        val from = server.addUser("13900000002", "pw", nickname = "老王")
        LocalCloud.putUser(from, "t", "老王")
        val b = server.addUser("13900000003", "pw", nickname = "小李")
        val c = server.addUser("13900000004", "pw", nickname = "小张")
        val me = signedInUser()
        // A 10.00 packet with three claims of 3.00, 5.00 and 2.00, the first by this user.
        val packet = packet(from, 2, 1000, 3, me to 300L, b to 500L, c to 200L)
        // No OpenRedpacket is passed, so the screen has to fetch the packet by id from the server.
        RedDetailsActivity.start(open<Activity>(), packet.id, null, true, "t1")
        val screen = open<RedDetailsActivity>(nextScreen(RedDetailsActivity::class.java))
        waitUntil("the packet") { screen.text(R.id.red_words_tv) == "大吉大利" }
        assertEquals("老王的红包", screen.text(R.id.red_nickname_tv))
        // 3.00元 is this user's own 300-cent claim.
        assertEquals("3.00元", screen.text(R.id.get_money_tv))
        assertEquals("3个红包共10.00元，已领取3/3个,已领完", screen.text(R.id.red_resultmsg_tv))
        val list = screen.findViewById<ListView>(R.id.red_details_lsv)
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        // Rows come newest claim first: 小张 (+3 s), 小李 (+2 s), then this user (+1 s), who is shown
        // by phone number.
        assertEquals(listOf("小张", "小李", "13900000001"), rows.map { it.findViewById<TextView>(R.id.username_tv).text.toString() })
        assertEquals(listOf("2.00元", "5.00元", "3.00元"), rows.map { it.findViewById<TextView>(R.id.money_tv).text.toString() })
        // Only the 5.00 row, the largest share, shows the best-luck mark.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.best_lucky_ll).visibility })

        // With an OpenRedpacket passed in, the summary must read 0/3 claimed and end with no
        // completion text after the comma.
        RedDetailsActivity.start(screen, packet.id, OpenRedpacket(OpenRedpacket.PacketEntity(from, "老王", "大吉大利", 1, 3, 10.0, 2), null), true, "t1")
        assertEquals("3个红包共10.00元，已领取0/3个,", open<RedDetailsActivity>(nextScreen(RedDetailsActivity::class.java)).text(R.id.red_resultmsg_tv))
    }

    @Test
    fun j36RecordsShowReceivedAndSentWithTotalsAndADayFilter() {
        val from = server.addUser("13900000002", "pw", nickname = "老王")
        val me = signedInUser()
        // Received: 1.50 a minute ago and 2.00 three days ago. Sent: one 8.00 packet split in two,
        // with 3.00 claimed.
        packet(from, 1, 150, 1, me to 150L)
        packet(from, 1, 200, 1, me to 200L, ago = 3 * 24 * 3600_000L)
        packet(me, 2, 800, 2, from to 300L)
        val screen = open<RedRecordActivity>()
        val tabs = screen.findViewById<TabLayout>(R.id.mTabLayout)
        waitUntil("the received packets") { screen.rows(R.id.tvName) == listOf("老王", "老王") }
        // 3.50 is 1.50 + 2.00, the total of both received packets.
        assertEquals("3.50", screen.text(R.id.tvMoney))
        tabs.getTabAt(1)!!.select()
        waitUntil("the sent packets") { screen.rows(R.id.tvName) == listOf("手气红包") }
        assertEquals("共发出红包", screen.text(R.id.tvType))
        // The sent total is the full 800 cents, not only the 300 that was claimed.
        assertEquals("8.00", screen.text(R.id.tvMoney))
        tabs.getTabAt(0)!!.select()
        screen.tap(R.id.tv_title_right)
        // Confirming the date dialog without changes puts today's date in the title. The
        // three-day-old 2.00 packet then drops out, leaving only 1.50.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.view_date_confirm).performClick()
        waitUntil("today's packets") { screen.rows(R.id.tvMoney) == listOf("1.50元") }
        assertEquals("1.50", screen.text(R.id.tvMoney))
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), screen.text(R.id.tv_title_right))
    }

    @Test
    fun j37ATransferWithThePayPasswordMovesTheMoneyAndIsHandedBack() {
        val to = server.addUser("13900000002", "pw")
        LocalCloud.putUser(to, "t", "小明")
        val me = signedInUser(payPassword = "123456", balance = "100")
        val screen = paidTransfer(to, "30", "123456")
        // The name comes from the local IM user entry for the target.
        assertEquals("小明", screen.text(R.id.tv_username))
        val result = shadowOf(screen).resultIntent
        assertEquals(server.backend.transfers.keys.single(), result.getStringExtra("transferId"))
        assertEquals("30.00", result.getStringExtra("money"))
        assertEquals(to, result.getStringExtra("toUserId"))
        assertEquals("70.00", server.balanceOf(me))
        // 30 moves from 100 to 70.00 on this side and from nothing to 30.00 on the other.
        assertEquals("30.00", server.balanceOf(to))
    }

    @Test
    fun j37AfterSwitchingAccountsEachUserPaysWithTheirOwnPayKey() {
        val to = signedInUser("13900000003", "pw")
        server.addUser("13900000001", "pw1", "111111", "100")
        // The two payers have different pay passwords, so paying with the previous account's
        // password would fail.
        server.addUser("13900000002", "pw2", "222222", "100")
        fun pay(phone: String, password: String, payPassword: String) {
            signIn(phone, password)
            paidTransfer(to, "1", payPassword)
        }
        pay("13900000001", "pw1", "111111")
        pay("13900000002", "pw2", "222222")
        // Paying again as the first account, after the second, checks that the pay password
        // follows whoever is signed in now.
        pay("13900000001", "pw1", "111111")
        // Three payments of 1 give 3.00.
        assertEquals("3.00", server.balanceOf(to))
    }

    @Test
    fun j37AnEmptyAmountOrAWrongPayPasswordMovesNothing() {
        val to = server.addUser("13900000002", "pw")
        LocalCloud.putUser(to, "t", "小明")
        val me = signedInUser(payPassword = "123456", balance = "100")
        val screen = sendTransfer(to)
        // With nothing typed, the tap gives the missing-amount toast.
        assertEquals("请输入转账金额", toastAfter { screen.tap(R.id.tv_send) })
        screen.type(R.id.et_money, ".")
        assertEquals("请输入转账金额", toastAfter { screen.tap(R.id.tv_send) })
        screen.type(R.id.et_money, "30")
        screen.tap(R.id.tv_send)
        assertEquals("支付密码错误", toastAfter { keyIn("654321") })
        // a pay key pair whose private key cannot open the pay code: refused once the fetched key fails too
        mismatchPayKeys(me, "123456")
        // With the password correct but the keys mismatched, the payment must still be refused.
        screen.tap(R.id.tv_send)
        assertEquals("支付密码错误", toastAfter { keyIn("123456") })
        assertEquals("100.00", server.balanceOf(me))
        // Neither the balance nor the transfers may change from any refused attempt.
        assertTrue(server.backend.transfers.isEmpty())
    }

    @Test
    fun j38TransferDetailsShowPendingReceivedAndReturned() {
        val to = server.addUser("13900000002", "pw")
        LocalCloud.putUser(to, "t", "小明")
        val me = signedInUser()
        fun detail(status: Int): TransferMoneyDetailActivity {
            val transfer = synchronized(server.backend) {
                // 1250 cents, which the detail screen shows as "¥12.5", with no trailing zero.
                TransferRec(server.backend.nextId(), me, to, 1250, "", System.currentTimeMillis()).also {
                    it.status = status
                    server.backend.transfers[it.id] = it
                }
            }
            TransferMoneyDetailActivity.start(open<Activity>(), transfer.id)
            val screen = open<TransferMoneyDetailActivity>(nextScreen(TransferMoneyDetailActivity::class.java))
            // Waiting for the amount marks that the transfer has been fetched for this screen.
            waitUntil("the transfer") { screen.text(R.id.ts_money) == "¥12.5" }
            return screen
        }
        // Status 1 is pending: the detail waits on the payee and offers to resend the message.
        detail(1).run {
            assertEquals("待小明确认收款", text(R.id.ts_tip1_tv))
            assertEquals("重新发送转账消息", text(R.id.ts_tip3_tv))
        }
        // Status 2 is received: the second time label names the time the money was collected.
        detail(2).run {
            assertEquals("对方已收款", text(R.id.ts_tip1_tv))
            assertEquals("收钱时间", text(R.id.ts_time2_lable))
        }
        // Status 3 is returned: the money is back in the sender's change, with a return-time
        // label.
        detail(3).run {
            assertEquals("钱已退还到你的零钱", text(R.id.ts_tip2_tv))
            assertEquals("退还时间", text(R.id.ts_time2_lable))
        }
    }
}
