/*
 * Checks the wallet flows under Robolectric: real-name verification, the wallet screen and its
 * entries, bank cards, recharge, withdrawal, pay passwords and the spending records. walletUser
 * seeds a signed-in user with a real name and bound cards on the stub backend. openWallet builds
 * the wallet while recording every state its UserViewModel publishes, and fromWallet taps one of
 * its entries and returns the started Intent, so the next screen opens with the extras the wallet
 * really sent. Backend data is changed inside synchronized(server.backend) blocks. Steps that rely
 * on animations or delayed posts drive the main looper through flowing so the clock keeps moving.
 */
package jobs

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.ralvero.main.adapter.MyCardAdapter
import com.ralvero.main.business.vui.activity.mine.AddBankActivity
import com.ralvero.main.business.vui.activity.mine.AuthActivity
import com.ralvero.main.business.vui.activity.mine.MyCardActivity
import com.ralvero.main.business.vui.activity.mine.MyConsumeRecord
import com.ralvero.main.business.vui.activity.mine.MyWalletActivity
import com.ralvero.main.business.vui.activity.mine.RechargeActivity
import com.ralvero.main.business.vui.activity.mine.RedRecordActivity
import com.ralvero.main.business.vui.activity.setting.ChangePayPasswordActivity
import com.ralvero.main.business.vui.activity.setting.ForgetPayPasswordActivity
import com.ralvero.main.business.vui.vm.UserViewModel
import com.ralvero.main.views.ConfirmDialog4
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.wellador.base.component.model.BankModel
import com.wellador.base.config.getOpenAccount
import com.wellador.base.utils.secure.AES
import com.wellador.base.utils.secure.PayPassword
import com.wellador.base.utils.secure.RSA
import com.wellador.common.utils.sys.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class WalletJobsTest : JobFixture() {
    /**
     * One number serves as login, real-name phone and card phone, so lastSmsCode(phone) finds
     * whichever code was sent last.
     */
    private val phone = "13900000001"

    /** A signed-in user with a real name and [cards] bound cards on the server; returns the user id. */
    private fun walletUser(payPassword: String? = null, balance: String? = null, cards: Int = 1): String {
        val userId = signedInUser(phone, payPassword = payPassword, balance = balance)
        // The real name and cards are added under the backend's lock, so a request from the screen
        // sees either none of them or all of them.
        synchronized(server.backend) {
            server.setRealName(userId, "张三", "11010519491231002X", phone)
            // Card numbers end in their index: with two cards they are 6222001234567800 and
            // 6222001234567801.
            repeat(cards) { server.addCard(userId, "622200123456780$it", phone) }
        }
        return userId
    }

    /** The states the screen's UserViewModel publishes from now on. */
    private fun FragmentActivity.userStates() = ArrayList<UserViewModel.UserUiModel>().also { seen ->
        ViewModelProvider(this)[UserViewModel::class.java].uiState.observeForever { seen += it }
    }

    /** The view [id] of the shown dialog fragment that holds it. */
    private fun <V : View> FragmentActivity.inDialog(id: Int): V {
        var view: V? = null
        waitUntil("a dialog") {
            // Every dialog fragment is searched on each pass and the last match is kept, so the
            // most recently added dialog holding the id wins.
            view = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().mapNotNull { it.view?.findViewById<V>(id) }.lastOrNull()
            view != null
        }
        return view!!
    }

    private fun RecyclerView.rows(): List<View> {
        // The looper is idled so pending adapter updates reach the list. The fixed 1080x1920
        // layout then makes the RecyclerView create its child rows, which it does not do without a
        // layout pass.
        shadowOf(Looper.getMainLooper()).idle()
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

    /** Opens the wallet and waits for its balance and card list. */
    private fun openWallet(): MyWalletActivity {
        val controller = Robolectric.buildActivity(MyWalletActivity::class.java).create()
        // The observer is attached after create but before start, so the states from the first
        // load are recorded too.
        val states = controller.get().userStates()
        controller.start().postCreate(null).resume().visible()
        // The wait ends only once both a bank list state and a balance state have arrived; they
        // may come in separate states.
        waitUntil("the balance and cards") { states.any { it.getBankList != null } && states.any { it.getBalance != null } }
        return controller.get()
    }

    /** Taps [entry] on the wallet; returns the started screen's Intent. */
    private fun fromWallet(entry: Int): Intent = openWallet().also { it.tap(entry) }.let { nextScreen() }

    /** Runs the main looper with the clock moving (animations, delayed posts) until [done] holds. */
    private fun flowing(what: String, done: () -> Boolean) = waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    @Test
    fun j24RealNameOpensTheWalletAndABadIdIsRefused() {
        val userId = signedInUser(phone)
        val auth = open<AuthActivity>()
        auth.type(R.id.et_name, "张三")
        auth.type(R.id.et_phone, phone)
        auth.type(R.id.et_crad, "1101051949")
        // A ten-character id number is refused by the format check before anything reaches the
        // backend.
        assertEquals("身份证号码格式有误", toastAfter { auth.tap(R.id.tvOk) })
        assertNull(server.backend.user(userId).realName)

        auth.type(R.id.et_crad, "11010519491231002X")
        assertEquals("认证成功", toastAfter { auth.tap(R.id.tvOk) })
        assertTrue(auth.isFinishing)
        // Success finishes the screen and marks the account as open, with getOpenAccount returning
        // 1.
        assertEquals(1, getOpenAccount())
        assertEquals("11010519491231002X", server.backend.user(userId).realName!!.idCard)
    }

    @Test
    fun j25WalletShowsTheBalanceAndItsEntriesOpenTheirScreens() {
        walletUser(balance = "12.50")
        val wallet = openWallet()
        val states = wallet.userStates()
        // A balance of 12.50 is shown as ¥12.5, with the trailing zero dropped.
        assertEquals("¥12.5", wallet.text(R.id.tvMoney))
        LiveEventBus.get("UPDATE_CARD_LIST_EVENT", String::class.java).post("")
        // observeForever hands over the current state at once, so drop(1) skips it and only a card
        // list published after the event counts.
        waitUntil("the card list again") { states.drop(1).any { it.getBankList != null } }

        wallet.tap(R.id.tv_item1)
        val recharge = nextScreen(RechargeActivity::class.java)
        // Top-up and withdrawal both open RechargeActivity and differ only in the type extra: 0
        // for top-up, 1 for withdrawal; the top-up also gets the bound card as bankList.
        assertEquals(0, recharge.getIntExtra("type", -1))
        assertEquals(1, (recharge.getSerializableExtra("bankList") as List<*>).size)
        wallet.tap(R.id.tv_withdraw)
        assertEquals(1, nextScreen(RechargeActivity::class.java).getIntExtra("type", -1))
        wallet.tap(R.id.tv_item2)
        nextScreen(RedRecordActivity::class.java)
        wallet.tap(R.id.tv_item3)
        nextScreen(MyConsumeRecord::class.java)
        wallet.tap(R.id.tv_item4)
        nextScreen(MyCardActivity::class.java)
    }

    @Test
    fun j25WithoutACardTheWalletOffersToAddOne() {
        walletUser(cards = 0)
        val wallet = openWallet()
        wallet.tap(R.id.tv_item1)
        // With no card bound, the top-up entry asks first and only then opens the card list.
        wallet.confirm("您还没有添加银行卡，是否前往添加！")
        nextScreen(MyCardActivity::class.java)
    }

    @Test
    fun j26CardsAreListedMaskedUnboundAndPicked() {
        val userId = walletUser(balance = "12.50", cards = 2)
        val cards = open<MyCardActivity>()
        val list = cards.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitUntil("two cards") { list.adapter!!.itemCount == 2 }
        waitUntil("the balance") { cards.text(R.id.tvMoney) == "¥12.5" }
        // The card 6222001234567800 is shown as three masked groups followed by its last four
        // digits, 7800.
        assertEquals("••••  ••••  ••••  7800", list.rows()[0].findViewById<TextView>(R.id.pay_card).text.toString())

        // The first row's unbind control selects that card; the screen's unbind action with
        // confirmation then removes it, leaving only 6222001234567801.
        list.rows()[0].findViewById<View>(R.id.jiebang).performClick()
        cards.tap(R.id.unbundle_card)
        assertEquals("解绑成功", toastAfter { cards.confirm("您确定解除绑定吗？") })
        waitUntil("one card") { (list.adapter as MyCardAdapter).data.size == 1 }
        assertEquals(listOf("6222001234567801"), server.backend.user(userId).cards.map { it.cardNo })

        // Type 1 opens the card list as a picker: clicking a row sets a result Intent carrying the
        // chosen BankModel.
        val picker = open<MyCardActivity>(Intent(app, MyCardActivity::class.java).putExtra("type", 1))
        val pickList = picker.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The empty view counts as one item too: wait for the card itself.
        waitUntil("the card") { (pickList.adapter as MyCardAdapter).data.size == 1 }
        pickList.rows()[0].performClick()
        val result = shadowOf(picker).resultIntent
        assertEquals("6222001234567801", (result.getSerializableExtra("model") as BankModel).bankCard)
    }

    @Test
    fun j27ACardIsBoundWithTheSmsCodeAndTheChecksComeFirst() {
        val userId = walletUser(cards = 0)
        val add = open<AddBankActivity>()
        // Confirming before any code was requested and sending without a card number are refused
        // before anything else.
        assertEquals("请先获取验证码", toastAfter { add.tap(R.id.queren) })
        assertEquals("请输入银行卡号", toastAfter { add.tap(R.id.btn_send) })
        add.type(R.id.et_cardNumber, "6222009876543210")
        add.type(R.id.telephone, phone)
        assertEquals("发送成功", toastAfter { add.tap(R.id.btn_send) })
        add.type(R.id.etCode, server.lastSmsCode(phone)!!)
        assertEquals("添加成功", toastAfter { add.tap(R.id.queren) })
        assertTrue(add.isFinishing)
        assertEquals("6222009876543210", server.backend.user(userId).cards.single().cardNo)
    }

    @Test
    fun j28ARechargeFromThePickedCardRaisesTheBalance() {
        val userId = walletUser(cards = 2)
        val recharge = open<RechargeActivity>(fromWallet(R.id.tv_item1))
        assertEquals("充值金额不能为空", toastAfter { recharge.tap(R.id.tvRecharge) })
        // The second preset option fills the amount with 300.
        recharge.findViewById<android.widget.RadioGroup>(R.id.mRadioGroup).check(R.id.tv_item2)
        assertEquals("300", recharge.text(R.id.et_money))

        recharge.tap(R.id.tvBackName)
        // The bank dialog lists both cards; picking row 1 and confirming puts the tail 7801 into
        // the bank label.
        recharge.inDialog<RecyclerView>(R.id.mRecyclerView).rows()[1].findViewById<View>(R.id.tv_bank).performClick()
        recharge.inDialog<View>(R.id.tvOk).performClick()
        assertTrue(recharge.text(R.id.tvBackName).endsWith("(7801)"))

        recharge.tap(R.id.tvRecharge)
        // States are collected before the code button is tapped, so the getPaySms answer cannot be
        // missed.
        val states = recharge.userStates()
        val sms = ShadowDialog.getLatestDialog()
        sms.findViewById<View>(R.id.auth_code).performClick()
        waitUntil("the SMS key") { states.any { it.getPaySms != null } }
        // Keying the SMS code into the latest dialog completes the 300 top-up, which the backend
        // shows as 300.00.
        assertEquals("充值成功", toastAfter { keyIn(server.lastSmsCode(phone)!!, sms) })
        assertEquals("300.00", server.balanceOf(userId))
    }

    @Test
    fun theCardDialogShowsItsMessageAndARefreshedAmountAndCard() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The message-only form of the dialog shows just the text it was given.
        ConfirmDialog4(host, "请确认").show()
        assertEquals("请确认", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.toString())
        val dialog = ConfirmDialog4(host, "银行卡", "6222001234567800", "300", "1", "").apply { show() }
        // refreshData replaces both the amount and the card: 500 is shown as ¥500, and the label
        // is rebuilt from the name and the last four digits 7801.
        dialog.refreshData("招商银行卡", "6222001234567801", "500", "2")
        assertEquals("¥500", dialog.findViewById<TextView>(R.id.money).text.toString())
        assertEquals("招商银行(尾号7801)", dialog.findViewById<TextView>(R.id.number).text.toString())
        // Closing resets the amount to ¥0.00 but keeps the card label as it was.
        dialog.findViewById<View>(R.id.close).performClick()
        assertEquals("¥0.00", dialog.findViewById<TextView>(R.id.money).text.toString())
        assertEquals("招商银行(尾号7801)", dialog.findViewById<TextView>(R.id.number).text.toString())
    }

    @Test
    fun j29AWithdrawalTakesThePayPasswordAndLowersTheBalance() {
        val userId = walletUser(payPassword = "123456", balance = "100")
        val withdraw = open<RechargeActivity>(fromWallet(R.id.tv_withdraw))
        assertEquals("可提现余额 100.00 元", withdraw.text(R.id.tv_balance))
        withdraw.tap(R.id.tv_withdraw)
        // The withdraw-all control fills in the whole balance of 100, shown as 100.0.
        assertEquals("100.0", withdraw.text(R.id.et_money))
        withdraw.tap(R.id.tvRecharge)
        assertEquals("提现成功,到账时间已银行为准", toastAfter { keyIn("123456") })
        assertEquals("0.00", server.balanceOf(userId))
        // The withdrawal leaves 0.00 and a single record of 10000 cents with type 3.
        assertEquals(3, server.backend.records.single { it.userId == userId && it.cents == 10000L }.type)
    }

    @Test
    fun j29AnEmptyAmountAnAmountOverTheLimitAndAWrongPayPasswordAreRefused() {
        val userId = walletUser(payPassword = "123456", balance = "100")
        val withdraw = open<RechargeActivity>(fromWallet(R.id.tv_withdraw))
        assertEquals("提现金额不能为空", toastAfter { withdraw.tap(R.id.tvRecharge) })
        // Typing 6000 goes over the 5000.0 limit, so the field is cut back to the limit with a
        // toast as it is typed.
        assertEquals("单笔提现最大5000.0元", toastAfter { withdraw.type(R.id.et_money, "6000") })
        assertEquals("5000.0", withdraw.text(R.id.et_money))
        withdraw.type(R.id.et_money, "10")
        withdraw.tap(R.id.tvRecharge)
        // A wrong pay password is refused and the balance stays at 100.00.
        assertEquals("支付密码错误", toastAfter { keyIn("654321") })
        assertEquals("100.00", server.balanceOf(userId))
        // a pay key pair whose private key cannot open the pay code: refused once the fetched key fails too
        mismatchPayKeys(userId, "123456")
        withdraw.tap(R.id.tvRecharge)
        assertEquals("支付密码错误", toastAfter { keyIn("123456") })
        assertEquals("100.00", server.balanceOf(userId))
    }

    @Test
    fun j30TheOldPayPasswordIsCheckedANewOneIsSetTwiceAndPaysWithANewKeyPair() {
        val userId = walletUser(payPassword = "123456", balance = "100")
        // the pay key the client cached when it last paid with the old password
        Prefs.with("user_sp_name").write("pay_private_key", AES.encryptBase64(RSA.genKeyPair().privateKey, PayPassword.encode("123456")))
        val change = open<ChangePayPasswordActivity>()
        val input = change.findViewById<TextView>(R.id.passwordInputView)
        // Each step of the screen is named in tvAction; a wrong old password only shows a toast
        // and leaves the screen on the first step.
        assertEquals(change.getString(R.string.tip_change_pay_password_input_old), change.text(R.id.tvAction))
        assertEquals("支付密码错误", toastAfter { input.text = "111111" })
        input.text = "123456"
        waitUntil("the new password step") { change.text(R.id.tvAction) == change.getString(R.string.tip_change_pay_password_input_new) }
        // Accepting the old password must leave no dialog fragment open.
        assertTrue(change.supportFragmentManager.fragments.none { it is DialogFragment })
        input.text = "654321"
        assertEquals(change.getString(R.string.tip_change_pay_password_input_twice), change.text(R.id.tvAction))
        input.text = "654320"
        assertEquals(change.getString(R.string.tip_change_pay_password_input_incorrect), change.text(R.id.tvAction))
        // After the mismatch, two more entries of 654321 are needed before finishing.
        input.text = "654321"
        input.text = "654321"
        assertEquals("修改支付密码成功", toastAfter { change.tap(R.id.tvFinish) })
        // The backend keeps PayPassword.encodeMd5 of the user id and the new password.
        assertEquals(PayPassword.encodeMd5(userId, "654321"), server.backend.user(userId).payPasswordHash)

        val withdraw = open<RechargeActivity>(fromWallet(R.id.tv_withdraw))
        withdraw.type(R.id.et_money, "10")
        withdraw.tap(R.id.tvRecharge)
        assertEquals("提现成功,到账时间已银行为准", toastAfter { keyIn("654321") })
        // Withdrawing 10 with the new password leaves 90.00, so paying works after the change,
        // even with the older cached key in place.
        assertEquals("90.00", server.balanceOf(userId))
    }

    @Test
    fun j31AForgottenPayPasswordIsResetBySmsThenANewOneIsSet() {
        val userId = walletUser(payPassword = "123456")
        val forget = open<ForgetPayPasswordActivity>()
        assertEquals("请输入手机号", toastAfter { forget.tap(R.id.btn_send) })
        forget.type(R.id.telephone, phone)
        assertEquals("发送成功", toastAfter { forget.tap(R.id.btn_send) })
        forget.type(R.id.etCode, "000000")
        // A wrong code is refused; the right one opens ChangePayPasswordActivity from the started
        // Intent.
        assertEquals("验证码错误", toastAfter { forget.tap(R.id.queren) })
        forget.type(R.id.etCode, server.lastSmsCode(phone)!!)
        forget.tap(R.id.queren)
        val set = open<ChangePayPasswordActivity>(nextScreen(ChangePayPasswordActivity::class.java))
        // The old pay password hash is already cleared, and the screen starts at the new-password
        // step, skipping the old one.
        assertNull(server.backend.user(userId).payPasswordHash)
        assertEquals(set.getString(R.string.tip_change_pay_password_input_new), set.text(R.id.tvAction))
        set.type(R.id.passwordInputView, "222222")
        set.type(R.id.passwordInputView, "222222")
        assertEquals("修改支付密码成功", toastAfter { set.tap(R.id.tvFinish) })
        assertEquals(PayPassword.encodeMd5(userId, "222222"), server.backend.user(userId).payPasswordHash)
    }

    @Test
    fun j32RecordsShowByTabRefreshAndLoadMore() {
        val userId = walletUser()
        val u = server.backend.user(userId)
        synchronized(server.backend) {
            // Thirty-one income records of 100 to 130 cents plus one spending record of 250 are
            // added, with type 1 for income and 2 for spending.
            repeat(31) { server.backend.record(u, 1, 100L + it, "收入$it") }
            server.backend.record(u, 2, 250, "发红包")
        }
        val records = open<MyConsumeRecord>()
        val list = records.findViewById<RecyclerView>(R.id.mRecyclerView)
        val refresh = records.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.mSmartRefreshLayout)
        flowing("the first page") { list.adapter!!.itemCount == 30 }
        // Only 30 rows fit the first page, and the last record added comes first: income 30 at 130
        // cents, shown as 1.30元.
        assertEquals("收入30", list.rows()[0].findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("1.30元", list.rows()[0].findViewById<TextView>(R.id.tvMoney).text.toString())
        assertTrue(refresh.autoLoadMore())
        flowing("the second page") { list.adapter!!.itemCount == 31 }

        // Waits for the refresh layout to go back to None, so each tab switch or refresh starts
        // while no load is running.
        val settled = { flowing("the list to settle") { refresh.state == RefreshState.None } }
        val tabs = records.findViewById<TabLayout>(R.id.mTabLayout)
        settled()
        tabs.getTabAt(1)!!.select()
        flowing("the spending tab") { list.adapter!!.itemCount == 1 }
        assertEquals("2.50元", list.rows()[0].findViewById<TextView>(R.id.tvMoney).text.toString())
        settled()
        tabs.getTabAt(2)!!.select()
        // The withdrawal tab starts empty; a type-3 record added afterwards shows up only after a
        // refresh.
        flowing("the withdrawal tab") { list.adapter!!.itemCount == 0 }
        synchronized(server.backend) { server.backend.record(u, 3, 700, "提现") }
        settled()
        assertTrue(refresh.autoRefresh())
        flowing("the new withdrawal") { list.adapter!!.itemCount == 1 }
    }
}
