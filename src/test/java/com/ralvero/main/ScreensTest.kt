package com.ralvero.main

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import com.example.qrcode.ScannerActivity
import com.myin.xsy.R
import com.netease.nim.demo.contact.activity.UserProfileActivity
import com.netease.nim.demo.contact.activity.UserProfileEditItemActivity
import com.netease.nim.demo.session.SessionHelper
import com.netease.nim.uikit.business.QRcodeActivity
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity
import com.netease.nim.uikit.business.redpacket.RedDetailsActivity
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity
import com.netease.nim.uikit.business.team.activity.TeamManagerActivity
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher
import com.netease.nimlib.LocalCloud
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.SystemMessage
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.activity.SplashActivity
import com.ralvero.main.business.vui.activity.friend.AddFriendActivity
import com.ralvero.main.business.vui.activity.friend.UserSearchActivity
import com.ralvero.main.business.vui.activity.friend.VerifyFriendActivity
import com.ralvero.main.business.vui.activity.mine.*
import com.ralvero.main.business.vui.activity.other.ConstellationActivity
import com.ralvero.main.business.vui.activity.redpack.SendRedPacketActivity
import com.ralvero.main.business.vui.activity.redpack.SendTransferActivity
import com.ralvero.main.business.vui.activity.redpack.TransferMoneyDetailActivity
import com.ralvero.main.business.vui.activity.setting.*
import com.ralvero.main.business.vui.activity.sign.*
import com.wellador.base.activity.LookBigImageActivity
import com.wellador.base.component.BaseWebKitActivity
import com.wellador.base.component.model.BankModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellador.base.config.isLogin
import com.wellador.base.config.putToken
import com.wellador.base.model.LoginEvent
import com.wellador.base.config.putUserId
import com.wellador.common.ext.startKtxActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper

/** Every Activity of the manifest opens from the Intent its callers build (server down) and shows its layout. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** The Intent a caller's own start code sends from an Activity. */
    private fun started(start: (Activity) -> Unit): Intent = start(host).let { shadowOf(host).nextStartedActivity }
    private fun plain(cls: Class<out Activity>, extras: Intent.() -> Unit = {}) = Intent(app, cls).apply(extras)
    private val msg = MessageBuilder.createEmptyMessage("10002", SessionTypeEnum.P2P, 0)
    private val bank = BankModel("6222001234", "B", "A", "1", "银行", "", "", "1", "张三", "10001", "13800000000")

    /** Screen, the Intent it is opened with, a view id of its layout (0: a layout built in code). */
    private fun screens(): List<Triple<Class<out Activity>, Intent, Int>> = listOf(
        Triple(SplashActivity::class.java, plain(SplashActivity::class.java), R.id.mVideoView),
        Triple(MainActivity::class.java, plain(MainActivity::class.java), R.id.tabMe),
        Triple(LoginActivity::class.java, started { LoginActivity.start(it) }, R.id.et_phone),
        Triple(RegisterActivity::class.java, plain(RegisterActivity::class.java), R.id.tv_next),
        Triple(RegisterActivity2::class.java, started { it.startKtxActivity<RegisterActivity2>("phone" to "13800000000") }, R.id.tv_code),
        Triple(ResetPwdActivity::class.java, plain(ResetPwdActivity::class.java), R.id.et_sms),
        Triple(ChangePwdActivity::class.java, plain(ChangePwdActivity::class.java), R.id.send_code),
        Triple(AddFriendActivity::class.java, plain(AddFriendActivity::class.java), R.id.searchLayout),
        Triple(UserSearchActivity::class.java, plain(UserSearchActivity::class.java), R.id.keyword_edit),
        Triple(VerifyFriendActivity::class.java, plain(VerifyFriendActivity::class.java) { putExtra("msg", SystemMessage("10002", "hi")) }, R.id.tv_remarks),
        Triple(AddBankActivity::class.java, plain(AddBankActivity::class.java), R.id.et_cardNumber),
        Triple(AuthActivity::class.java, plain(AuthActivity::class.java), R.id.et_name),
        Triple(MyCardActivity::class.java, plain(MyCardActivity::class.java), R.id.tvAddBank),
        Triple(MyCollection::class.java, plain(MyCollection::class.java), R.id.recyclerView),
        Triple(MyConsumeRecord::class.java, plain(MyConsumeRecord::class.java), R.id.mTabLayout),
        Triple(MyWalletActivity::class.java, plain(MyWalletActivity::class.java), R.id.tv_Quit),
        Triple(ProblemActivity::class.java, plain(ProblemActivity::class.java), R.id.listLayout),
        Triple(RechargeActivity::class.java, plain(RechargeActivity::class.java) { putExtra("type", 1).putExtra("bankList", arrayListOf(bank)) }, R.id.et_money),
        Triple(RedRecordActivity::class.java, plain(RedRecordActivity::class.java), R.id.iv_head),
        Triple(UserInfoActivity::class.java, plain(UserInfoActivity::class.java), R.id.tv_userno),
        Triple(ConstellationActivity::class.java, plain(ConstellationActivity::class.java) { putExtra("index", 3) }, R.id.ivIcon),
        Triple(SendRedPacketActivity::class.java, plain(SendRedPacketActivity::class.java) { putExtra("userId", "10002") }, R.id.count_layout),
        Triple(SendTransferActivity::class.java, plain(SendTransferActivity::class.java) { putExtra("userId", "10002") }, R.id.et_money),
        Triple(TransferMoneyDetailActivity::class.java, started { TransferMoneyDetailActivity.start(it, "t1") }, R.id.ts_status_iv),
        Triple(AccountManagerActivity::class.java, plain(AccountManagerActivity::class.java), R.id.rl_phone),
        Triple(BindPhoneActivity::class.java, plain(BindPhoneActivity::class.java), R.id.tvChange),
        Triple(ChangeAccountActivity::class.java, plain(ChangeAccountActivity::class.java), R.id.accountLayout),
        Triple(ChangePayPasswordActivity::class.java, plain(ChangePayPasswordActivity::class.java), R.id.passwordInputView),
        Triple(ForgetPayPasswordActivity::class.java, plain(ForgetPayPasswordActivity::class.java), R.id.btn_send),
        Triple(LoginConfigActivity::class.java, plain(LoginConfigActivity::class.java), R.id.ban_make_sms_login),
        Triple(LogoutActivity::class.java, plain(LogoutActivity::class.java), R.id.logout),
        Triple(NotificationConfigActivity::class.java, plain(NotificationConfigActivity::class.java), R.id.t_notif),
        Triple(PrivacyConfigActivity::class.java, plain(PrivacyConfigActivity::class.java), R.id.t_toggle1),
        Triple(SafetyActivity::class.java, plain(SafetyActivity::class.java), R.id.tvForgetPwd),
        Triple(SettingActivity::class.java, plain(SettingActivity::class.java), R.id.tv_noti),
        Triple(SettingPwdActivity::class.java, plain(SettingPwdActivity::class.java), R.id.et_pwd1),
        Triple(UniversalConfigActiivty::class.java, plain(UniversalConfigActiivty::class.java), R.id.flTitleBar),
        Triple(AnnouncementDialog::class.java, plain(AnnouncementDialog::class.java) { putExtra("content", """{"data":{"title":"t","body":"b"}}""") }, R.id.tv_content),
        Triple(LookBigImageActivity::class.java, plain(LookBigImageActivity::class.java) { putExtra("list", arrayListOf("/sdcard/a.jpg")) }, R.id.mViewPager),
        Triple(BaseWebKitActivity::class.java, started { it.startKtxActivity<BaseWebKitActivity>("title" to "协议", "url" to "http://127.0.0.1:9000/p.html") }, R.id.webview),
        Triple(QRcodeActivity::class.java, started { QRcodeActivity.start(it, false, "10001", "", "Tester") }, R.id.avatar_img),
        Triple(RedDetailsActivity::class.java, started { RedDetailsActivity.start(it, "r1", null, false, "10002") }, R.id.red_head_iv),
        Triple(TeamManagerActivity::class.java, plain(TeamManagerActivity::class.java) { putExtra("teamId", "t1").putExtra("memberAccounts", arrayListOf("10001", "10002")) }, R.id.team_verification),
        Triple(ScannerActivity::class.java, plain(ScannerActivity::class.java) { putExtra("scan_frame_width", 200) }, 0),
        Triple(UserProfileActivity::class.java, started { UserProfileActivity.start(it, "10002", 3) }, R.id.nim_account),
        Triple(UserProfileEditItemActivity::class.java, started { UserProfileEditItemActivity.startActivity(it, 4, "13800000000", true) }, R.id.nim_edit),
        Triple(WatchMessagePictureActivity::class.java, started { WatchMessagePictureActivity.start(it, msg) }, 0),
        Triple(WatchVideoActivity::class.java, started { WatchVideoActivity.start(it, msg) }, 0),
        Triple(ContactSelectActivity::class.java, started { ContactSelectActivity.startActivityForResult(it, ContactSelectActivity.Option(), 1) }, R.id.nim_list),
        Triple(com.netease.nim.uikit.business.session.activity.SessionActivity::class.java, started { SessionHelper.startP2PSession(it, "10002") }, R.id.nim_list),
        Triple(com.netease.nim.uikit.common.media.imagepicker.ImagePickerActivity::class.java, started { ImagePickerLauncher.pickImage(it, 88, R.string.set_head_image) }, R.id.nim_list),
    )

    private fun signIn() {
        putUserId("10001")
        putToken("token")
        LocalCloud.putUser("10001", "im-token", "Tester")
    }

    @Test
    fun lostLoginOnTheHomeScreenSignsOutToTheLoginScreen() {
        signIn()
        val home = Robolectric.buildActivity(MainActivity::class.java, plain(MainActivity::class.java)).setup().get()
        LiveEventBus.get<LoginEvent>("ACTION_LOGIN_LOSE_EVENT").post(LoginEvent())
        idleMainLooper()
        assertTrue(home.isFinishing)
        assertFalse(isLogin())
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun everyManifestActivityOpensFromItsCallersIntentAndShowsItsLayout() {
        signIn()
        LocalCloud.putUser("10002", "im-token", "Friend")
        LocalCloud.putTeam("t1", "10001", "10002")
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!.map { it.name }
        val screens = screens()
        assertEquals(declared.sorted(), screens.map { it.first.name }.sorted())
        val failed = screens.mapNotNull { (cls, intent, id) ->
            runCatching {
                assertEquals(cls.name, intent.component!!.className)
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                idleMainLooper()
                val shown: View? = if (id != 0) activity.findViewById(id)
                else activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
                assertNotNull(shown)
            }.exceptionOrNull()?.let { "${cls.simpleName}: ${it.stackTraceToString().take(600)}" }
        }
        assertEquals("", failed.joinToString("\n\n"))
    }
}
