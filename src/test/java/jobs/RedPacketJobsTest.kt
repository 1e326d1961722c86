package jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.myin.xsy.R
import com.ralvero.main.business.vui.activity.redpack.SendRedPacketActivity
import com.ralvero.main.views.KeyboardxView
import com.ralvero.main.views.PayPasswordVerifyDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.Card
import stub.server.RealName

class RedPacketJobsTest : JobFixture() {

    /** All views of [root] (itself first). */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Types [digits] on the keyboard of the dialog now showing. */
    private fun keyIn(digits: String, dialog: Dialog = ShadowDialog.getLatestDialog()) {
        val keys = views(dialog.window!!.decorView).filterIsInstance<KeyboardxView>().single()
        digits.forEach { d -> views(keys).filterIsInstance<TextView>().first { it.text == d.toString() }.performClick() }
    }

    private fun sendRedPacket(to: String) = open<SendRedPacketActivity>(Intent(app, SendRedPacketActivity::class.java).putExtra("userId", to))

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
        val packet = server.backend.packets.values.single()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(packet.id, shadowOf(screen).resultIntent.getStringExtra("rpId"))
        assertEquals("恭喜", shadowOf(screen).resultIntent.getStringExtra("content"))
        assertEquals(to, packet.toUserId)
        assertEquals("87.50", server.balanceOf(me))
    }

    @Test
    fun j33ByBankCardTheCodeSentToTheCardsPhonePaysThePacket() {
        val to = server.addUser("13900000002", "pw")
        val me = signedInUser(payPassword = "123456", balance = "100")
        synchronized(server.backend) {
            server.backend.user(me).cards += Card("900", "6222001234", "13700000000", RealName("张三", "110101199001011234", "13700000000"), 0)
        }
        val screen = sendRedPacket(to)
        screen.type(R.id.et_money, "20")
        screen.tap(R.id.tv_send)
        val pay = ShadowDialog.getLatestDialog()
        var card: View? = null
        waitUntil("the card choice") { views(pay.window!!.decorView).firstOrNull { it is TextView && it.text.endsWith("(尾号1234)") }.also { card = it } != null }
        card!!.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(R.id.auth_code).performClick()
        waitUntil("the SMS key") { screen.javaClass.getDeclaredField("bindKey").apply { isAccessible = true }.get(screen) != "" }
        keyIn(server.lastSmsCode("13700000000")!!, confirm)
        waitUntil("the packet is sent") { screen.isFinishing }
        val packet = server.backend.packets.values.single()
        assertEquals(packet.id, shadowOf(screen).resultIntent.getStringExtra("rpId"))
        assertEquals(2000L, packet.cents)
        assertEquals("100.00", server.balanceOf(me))
    }
}
