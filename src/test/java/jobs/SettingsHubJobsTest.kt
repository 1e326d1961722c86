/*
 * Walks the account, login, notification and privacy settings, the settings hub, security,
 * collections, FAQ and announcement screens. It checks what each shows and where each saved choice
 * ends up: the stub server, the IM user extension read through NIMUserUtils, the SDK status config
 * or the app's shared preferences. Screens that need no app server run with imUser, the fixed
 * account 10001; the rest use signedInUser. Each switch test flips every toggle, then opens a
 * fresh screen to prove the values are read back, not just kept in the old view.
 */
package jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.myin.xsy.R
import com.netease.nim.demo.config.preference.UserPreferences
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity
import com.netease.nim.uikit.business.uinfo.NIMUserUtils
import com.netease.nim.uikit.common.ui.widget.SwitchButton
import com.netease.nimlib.LocalCloud
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ralvero.main.business.vui.activity.mine.MyCollection
import com.ralvero.main.business.vui.activity.mine.ProblemActivity
import com.ralvero.main.business.vui.activity.setting.*
import com.ralvero.main.business.vui.activity.sign.LoginActivity
import com.ralvero.main.business.vui.activity.sign.ResetPwdActivity
import com.wellador.base.config.getSpUserInfo
import com.wellador.base.config.putUserId
import com.wellador.common.utils.sys.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File

/** J16 to J23 and J46: account, settings screens and hubs, collections, FAQ, announcement. */
class SettingsHubJobsTest : JobFixture() {

    /** Signed in to the IM stand-in only (screens that never call the app server). */
    fun imUser() = "10001".also { putUserId(it); LocalCloud.login(LoginInfo(it, "t")) }

    /**
     * Reads the IM extension flags of 10001, the account imUser signs in, so it only reflects
     * screens run after imUser.
     */
    fun ext() = NIMUserUtils.getExt("10001")

    /**
     * Looks the toggle up as a SwitchButton, so its check state can be read and tapped.
     */
    fun Activity.switch(id: Int) = findViewById<SwitchButton>(id)

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Taps each row and expects its screen next. */
    fun Activity.rowsOpen(vararg rows: Pair<Int, Class<out Activity>>) = rows.forEach { (id, cls) -> tap(id); nextScreen(cls) }

    @Test
    fun j16AccountPageShowsThePhoneAndOpensItsRowsAndANewPhoneIsSavedUnlessItIsTaken() {
        val userId = signedInUser("13900000001")
        val account = open<AccountManagerActivity>()
        // The masked phone keeps the first three and last four digits of 13900000001.
        assertEquals("139****0001", account.text(R.id.tvPhone))
        assertEquals("已设置", account.text(R.id.tvPwd))
        account.rowsOpen(R.id.rl_phone to BindPhoneActivity::class.java, R.id.rl_pwd to SettingPwdActivity::class.java,
            R.id.rl_loginset to LoginConfigActivity::class.java)

        val bind = open<BindPhoneActivity>()
        assertEquals("您当前的手机号：139****0001", bind.text(R.id.tvPhone))
        bind.tap(R.id.tvChange)
        // The new phone must be stored on the server and in the local user info, and shown in full
        // on this page.
        assertEquals("更新成功", toastAfter { edit(bind, "13900000002") })
        assertEquals("13900000002", server.backend.user(userId).phone)
        assertEquals("13900000002", getSpUserInfo()!!.telephone)
        assertEquals("您当前的手机号：13900000002", bind.text(R.id.tvPhone))
        // The account page is a separate, earlier activity and must pick up the new phone in its
        // masked form.
        waitUntil("the account page") { account.text(R.id.tvPhone) == "139****0002" }

        server.addUser("13900000003", "pw")
        idleFor(1)
        bind.tap(R.id.tvChange)
        // A phone already held by another user is refused, and the server keeps the previous
        // phone.
        assertEquals("该手机号已被使用", toastAfter { edit(bind, "13900000003") })
        assertEquals("13900000002", server.backend.user(userId).phone)
    }

    @Test
    fun j17LoginSettingsBanOneWayAtATimeAndTheLoginScreenFollows() {
        imUser()
        val page = open<LoginConfigActivity>()
        val sms = page.findViewById<View>(R.id.ban_make_sms_login).findViewById<SwitchButton>(R.id.user_profile_toggle)
        val pwd = page.findViewById<View>(R.id.ban_make_pwd_login).findViewById<SwitchButton>(R.id.user_profile_toggle)
        assertEquals(listOf(false, false), listOf(sms.check, pwd.check))
        pwd.performClick()
        sms.performClick()
        // Turning the SMS ban on after the password ban leaves only the SMS ban on.
        assertEquals(listOf(true, false), listOf(sms.check, pwd.check))
        // login_config 1 records the SMS ban. The login screen then hides the password-login
        // button and shows the password field.
        assertEquals(1, Prefs.with("app_sp_name").readInt("login_config", 0))
        val again = open<LoginConfigActivity>().findViewById<View>(R.id.ban_make_sms_login)
        assertTrue(again.findViewById<SwitchButton>(R.id.user_profile_toggle).check)
        open<LoginActivity>().run { assertFalse(visible(R.id.pass_login_btn)); assertTrue(visible(R.id.et_pwd)) }

        sms.performClick()
        assertFalse(ext().allPhoneLogin)
        // Turning the SMS ban off clears allPhoneLogin and sets login_config back to 0, so the
        // login button returns.
        assertEquals(0, Prefs.with("app_sp_name").readInt("login_config", 0))
        assertTrue(open<LoginActivity>().visible(R.id.pass_login_btn))
    }

    @Test
    fun j18NotificationSwitchesSaveTheSdkSettingsAndTheImFlagsAndReadBack() {
        imUser()
        val ids = listOf(R.id.t_notif, R.id.t_vibration, R.id.t_ring, R.id.t_team_notif)
        val page = open<NotificationConfigActivity>()
        // All four notification switches start on.
        assertEquals(listOf(true, true, true, true), ids.map { page.switch(it).check })
        ids.forEach { page.switch(it).performClick() }
        val saved = UserPreferences.getStatusConfig()
        // After every switch is flipped, the saved status config has downTimeToggle on and vibrate
        // and ring off, and the SDK's own config agrees on downTimeToggle.
        assertEquals(listOf(true, false, false), listOf(saved.downTimeToggle, saved.vibrate, saved.ring))
        assertEquals(true, NIMClient.getNotificationConfig().downTimeToggle)
        // All four IM flags follow their switches to false.
        ext().run { assertEquals(listOf(false, false, false, false), listOf(allowNot, openShake, openVoice, allowSysNot)) }
        val again = open<NotificationConfigActivity>()
        assertEquals(listOf(false, false, false, false), ids.map { again.switch(it).check })
    }

    @Test
    fun j19PrivacySwitchesSaveTheirImFlagsAndReadBack() {
        putUserId("10001")
        // With only the user id set and no IM login yet, the first privacy toggle still shows on.
        assertTrue(open<PrivacyConfigActivity>().switch(R.id.t_toggle1).check)
        imUser()
        val ids = listOf(R.id.t_toggle1, R.id.t_toggle2, R.id.t_toggle3, R.id.t_toggle4, R.id.t_toggle5, R.id.t_toggle6)
        val page = open<PrivacyConfigActivity>()
        // The last toggle starts off, so tapping every one inverts each value.
        assertEquals(listOf(true, true, true, true, true, false), ids.map { page.switch(it).check })
        ids.forEach { page.switch(it).performClick() }
        ext().run {
            assertEquals(listOf(false, false, false, false, false, true),
                listOf(allowQr, allowCard, allowTeamAdd, allowPhoneSearch, messageEncryTrans, invteJoinTeamNeedVer))
        }
        val again = open<PrivacyConfigActivity>()
        assertEquals(listOf(false, false, false, false, false, true), ids.map { again.switch(it).check })
    }

    @Test
    fun j20SettingsShowAndClearTheCacheClearTheChatsOnlyWhenConfirmedAndOpenEachScreen() {
        imUser()
        val root = NIMClient.getOptions().sdkStorageRootPath
        // 1 MiB plus 0.5 MiB under the SDK storage root, which the page shows as 1.5M.
        val files = listOf(File(root, "image/a") to 1024 * 1024, File(root, "audio/b") to 512 * 1024)
        files.forEach { (f, size) -> f.parentFile!!.mkdirs(); f.writeBytes(ByteArray(size)) }
        LocalCloud.addMessage(MessageBuilder.createEmptyMessage("10002", SessionTypeEnum.P2P, 1))
        val page = open<SettingActivity>()
        assertEquals("1.5M", page.text(R.id.tvCacheSize))
        page.tap(R.id.rl_clear)
        assertEquals("清除成功", toastAfter { dialogTap(R.id.nim_dialog_positive) })
        // After the confirmed clear, the size reads 0.0M and both files are gone.
        assertEquals("0.0M", page.text(R.id.tvCacheSize))
        assertFalse(files.any { it.first.exists() })

        page.tap(R.id.tv_clear_chat)
        dialogTap(R.id.nim_dialog_negative)
        // Cancelling the chat clear must keep the one stored message.
        assertEquals(1, LocalCloud.messages().size)
        idleFor(1)
        page.tap(R.id.tv_clear_chat)
        dialogTap(R.id.nim_dialog_positive)
        assertEquals(0, LocalCloud.messages().size)

        page.rowsOpen(R.id.tvAccount to AccountManagerActivity::class.java, R.id.tv_noti to NotificationConfigActivity::class.java,
            R.id.tv_general to UniversalConfigActiivty::class.java, R.id.tv_privete to PrivacyConfigActivity::class.java,
            R.id.tv_changepwd to ChangeAccountActivity::class.java, R.id.tv_cancellation to LogoutActivity::class.java)
        val general = open<UniversalConfigActiivty>()
        // The general settings page must show its title text exactly once.
        assertEquals(1, ArrayList<View>().also { general.window.decorView.findViewsWithText(it, "通用设置", View.FIND_VIEWS_WITH_TEXT) }.size)
    }

    @Test
    fun j21SecurityOpensItsThreeScreens() {
        // Each security row must open its own screen next.
        open<SafetyActivity>().rowsOpen(R.id.tvForgetPwd to ResetPwdActivity::class.java,
            R.id.tvChangePayPwd to ChangePayPasswordActivity::class.java, R.id.tvforgetPayPwd to ForgetPayPasswordActivity::class.java)
    }

    @Test
    fun j22CollectionsListTheImItemsOpenAPictureWarnOfALostOneAndRemoveOne() {
        imUser()
        // An image message whose uuid one of the collects below points to.
        val message = IMMessage("10002", SessionTypeEnum.P2P, "10002", MsgTypeEnum.image, "", FileAttachment("/p.png", "http://127.0.0.1/p.png", 0), 1)
        LocalCloud.addMessage(message)
        LocalCloud.addCollect(MsgTypeEnum.text.value, "hello", null, "t1")
        LocalCloud.addCollect(MsgTypeEnum.image.value, "", """{"url":"http://127.0.0.1/p.png"}""", message.uuid)
        // Three collects: a text, an image tied to the message's uuid, and an image whose uniqueId
        // "lost" matches no message.
        LocalCloud.addCollect(MsgTypeEnum.image.value, "", """{"url":"http://127.0.0.1/q.png"}""", "lost")
        val page = open<MyCollection>()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        fun row(i: Int): View { waitUntil("row $i") { list.findViewHolderForAdapterPosition(i) != null }; return list.findViewHolderForAdapterPosition(i)!!.itemView }
        idleFor(1)
        waitUntil("the list") { list.adapter!!.itemCount == 3 }
        idleFor(1)
        // Rows come newest first, so row 0 is the lost image, row 1 the message's image and row 2
        // the text.
        assertEquals(listOf("收藏图片", "收藏图片", "hello"), (0..2).map { row(it).findViewById<android.widget.TextView>(R.id.tvItem).text.toString() })

        row(1).findViewById<View>(R.id.ivImage).performClick()
        // Tapping the kept image opens the picture viewer with that same message.
        assertEquals(message.uuid, (nextScreen(WatchMessagePictureActivity::class.java).getSerializableExtra("message") as IMMessage).uuid)
        // The lost image has no message behind it, so the tap only shows this toast.
        assertEquals("收藏已失效", toastAfter { row(0).findViewById<View>(R.id.ivImage).performClick() })

        row(2).performLongClick()
        dialogTap(R.id.tvBaseOk)
        idleFor(1)
        waitUntil("the list") { list.adapter!!.itemCount == 2 }
        // Removing the text collect leaves the two image collects, in the order they were added.
        assertEquals(listOf(message.uuid, "lost"), LocalCloud.collects().map { it.uniqueId })
    }

    @Test
    fun j23FaqOpensAnAnswerAndGoesBackToTheListThenCloses() {
        val page = open<ProblemActivity>()
        page.tap(R.id.tv_q3)
        assertEquals("如何添加银行卡？", page.text(R.id.titleV))
        // q3 maps to index 2 of array_problems, as the questions count from one and the array from
        // zero.
        assertEquals(page.resources.getStringArray(R.array.array_problems)[2], page.text(R.id.contentV))
        assertEquals(listOf(false, true), listOf(page.visible(R.id.listLayout), page.visible(R.id.contentLayout)))
        page.tap(R.id.ll_title_back_layout)
        // The first back tap returns from the answer to the list without closing the screen.
        assertEquals(listOf(true, false), listOf(page.visible(R.id.listLayout), page.visible(R.id.contentLayout)))
        assertFalse(page.isFinishing)
        page.tap(R.id.ll_title_back_layout)
        // The second back tap, from the list, finishes the screen.
        assertTrue(page.isFinishing)
    }

    @Test
    fun j46AnnouncementShowsTitleAndTextTakesANewOneKeepsItsTextOnABadOneAndCloses() {
        fun content(json: String) = Intent(app, AnnouncementDialog::class.java).putExtra("content", json)
        val controller = Robolectric.buildActivity(AnnouncementDialog::class.java, content("""{"data":{"title":"停机维护","body":"今晚十点"}}""")).setup()
        val page = controller.get()
        assertEquals(listOf("停机维护", "今晚十点"), listOf(page.text(R.id.tvTitle), page.text(R.id.tv_content)))
        // A new intent replaces both title and body on the same open screen.
        controller.newIntent(content("""{"data":{"title":"已恢复","body":"谢谢"}}"""))
        assertEquals(listOf("已恢复", "谢谢"), listOf(page.text(R.id.tvTitle), page.text(R.id.tv_content)))
        // JSON with no "data" object leaves the earlier title in place.
        controller.newIntent(content("""{"title":"x"}"""))
        assertEquals("已恢复", page.text(R.id.tvTitle))
        page.tap(R.id.tvOk)
        assertTrue(page.isFinishing)
    }
}
