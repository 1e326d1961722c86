/*
 * Builds one custom IM message at a time and binds it through BaseMultiItemFetchLoadAdapter, using
 * the adapter's own view type and holders as the message list would. It then checks the row's
 * texts and visible halves, and what a tap on its content opens. The sender decides whether the
 * send or receive half shows. Notices are parsed from JSON by LocalCloud.parseCustom before
 * binding.
 */
package jobs

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.myin.xsy.R
import com.netease.nim.demo.contact.activity.UserProfileActivity
import com.netease.nim.demo.session.extension.CardAttachment
import com.netease.nim.demo.session.extension.SysNoticeAttachment
import com.netease.nim.demo.session.extension.TransferAttachment
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.netease.nimlib.LocalCloud
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ralvero.main.business.vui.activity.mine.MyWalletActivity
import com.ralvero.main.business.vui.activity.redpack.TransferMoneyDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J47-J50: custom chat messages bound through the view holders the app registers, and their taps. */
class ChatMessagesJobsTest : JobFixture() {
    /**
     * The host activity is created lazily, on first use in a test, and gives the rows a parent
     * context; the withdrawal test also confirms its dialog through it.
     */
    private val host by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    /** A message from [from] carrying [attachment], bound as the message list binds it. */
    private fun bound(attachment: MsgAttachment, from: String = "20001"): View {
        // The message goes to session 10001 and defaults to sender 20001, so it binds as received
        // unless from is the signed-in account.
        val message = IMMessage("10001", SessionTypeEnum.P2P, from, MsgTypeEnum.custom, "", attachment, 0)
        val adapter = BaseMultiItemFetchLoadAdapter(listOf(message))
        // Creating the holder from getItemViewType(0) selects the same holder class the app
        // registers for this attachment, and binding fills it at position 0.
        return adapter.onCreateViewHolder(FrameLayout(host), adapter.getItemViewType(0))
            .also { adapter.onBindViewHolder(it, 0) }.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun View.tap() = findViewById<View>(R.id.nim_message_content).performClick()

    /**
     * Notices are wrapped in a type 98 envelope around [data] and parsed into the attachment that
     * bound uses.
     */
    private fun notice(data: String) = bound(LocalCloud.parseCustom("""{"type":98,"data":$data}"""))

    @Test
    fun aContactCardShowsTheUserOnItsSideAndOpensTheirProfile() {
        // Signing in as 10001 makes the card sent from 10001 bind as sent.
        LocalCloud.login(com.netease.nimlib.sdk.auth.LoginInfo("10001", "t"))
        val card = CardAttachment("20002", "小红", "")
        val sent = bound(card, from = "10001")
        assertEquals(listOf(true, false), listOf(sent.shown(R.id.bri_send), sent.shown(R.id.bri_rev)))
        assertEquals("小红 M音号：20002", sent.text(R.id.tvName_send) + " " + sent.text(R.id.tvAccount_send))
        val received = bound(card)
        assertEquals(listOf(false, true), listOf(received.shown(R.id.bri_send), received.shown(R.id.bri_rev)))
        assertEquals("小红 M音号：20002", received.text(R.id.tvName_rev) + " " + received.text(R.id.tvAccount_rev))
        received.tap()
        val profile = nextScreen(UserProfileActivity::class.java)
        assertEquals("20002", profile.getStringExtra("account"))
        // A card opens the profile with type 1, unlike the type 3 used from search and scan.
        assertEquals(1, profile.getIntExtra("type", 0))
    }

    @Test
    fun aSystemNoticeShowsItsTitleAndBodyAndOpensNothing() {
        val row = bound(SysNoticeAttachment("维护通知", "今晚停机"))
        assertEquals("维护通知 今晚停机", row.text(R.id.tvWithdrawalTitle) + " " + row.text(R.id.tvContent))
        row.tap()
        // A system notice row shows its title and body, and tapping it starts no activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aTransferToAUserWithARealNameShowsTheAmountAndOpensItsDetails() {
        val me = server.addUser("13900000001", "pw1234")
        // Giving the signed-in user a real name on the server lets the transfer row resolve the
        // recipient before it shows the amount.
        server.setRealName(me, "张三", "110101199001011234", "13900000001")
        signIn("13900000001", "pw1234")
        val row = bound(TransferAttachment().apply { money = "12.5"; transferId = "t-7"; toUserId = me })
        assertEquals(listOf(false, true), listOf(row.shown(R.id.bri_send), row.shown(R.id.bri_rev)))
        // The amount "12.5" is formatted to two decimals as ¥12.50.
        assertEquals("¥12.50 转账给$me", row.text(R.id.tv_money_rev) + " " + row.text(R.id.tv_bri_mess_rev))
        row.tap()
        assertEquals("t-7", nextScreen(TransferMoneyDetailActivity::class.java).getStringExtra("messageId"))
    }

    @Test
    fun aTransferToAnAccountTheImCloudDoesNotKnowShowsTheAmountAndTheAccount() {
        val row = bound(TransferAttachment().apply { money = "12.5"; transferId = "t-7"; toUserId = "nobody" })
        // An account the IM cloud does not know still shows the amount, with the raw account id as
        // the recipient.
        assertEquals("¥12.50 转账给nobody", row.text(R.id.tv_money_rev) + " " + row.text(R.id.tv_bri_mess_rev))
    }

    @Test
    fun aWithdrawalNoticeShowsItsStateAndBankAndATapOpensTheWalletAfterTheRealNameNotice() {
        val row = notice("""{"type":"CASH_OUT","success":true,"status":"CASH_OUT_IN","money":12.5,"bankName":"招商银行","createTime":1700000000,"successTime":1700000600}""")
        // The status sets the title, and the money and bank name are shown in the row.
        assertEquals("零钱提现中通知 提现金额 ¥12.50 招商银行",
            listOf(R.id.tvWithdrawalTitle, R.id.title, R.id.sk_pay_payment_money_tv, R.id.sk_pay_bank).joinToString(" ") { row.text(it) })
        row.tap()
        // The first tap shows a notice with the auth_content text, and only confirming it opens
        // the wallet.
        host.confirm(app.getString(R.string.auth_content))
        nextScreen(MyWalletActivity::class.java)
    }

    @Test
    fun aFailedRechargeNoticeShowsTheAmountWithoutABank() {
        // This payload has no type field, carries "amount" instead of "money" and success false;
        // the row shows the failed recharge title and ¥30.00.
        val row = notice("""{"success":false,"amount":30,"createTime":1700000000,"failTime":1700000600}""")
        assertEquals("零钱充值失败通知 充值金额 ¥30.00",
            listOf(R.id.tvWithdrawalTitle, R.id.title, R.id.sk_pay_payment_money_tv).joinToString(" ") { row.text(it) })
        // With no bank in the payload, the bank layout is not visible.
        assertEquals(false, row.shown(R.id.bankLayout))
    }
}
