/*
 * Drives the sign-in flows end to end under Robolectric by starting real screens, typing into and
 * tapping their views, then checking the toast shown, the next screen started, the locally stored
 * user data and the stub server's backend. A test either signs a user in through the inherited
 * helpers or adds one with server.addUser and goes through the screens itself. The steps run in a
 * fixed order: text is typed before the tap that reads it, and the countdown tests move the clock
 * with idleFor before checking the send button again.
 */
package jobs

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.myin.xsy.R
import com.netease.nim.avchatkit.constant.AVChatExtras
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.LocalCloud
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ralvero.main.app.APP
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.activity.SplashActivity
import com.ralvero.main.business.vui.activity.fragment.MeFragment
import com.ralvero.main.business.vui.activity.fragment.OtherFragment
import com.ralvero.main.business.vui.activity.setting.ChangeAccountActivity
import com.ralvero.main.business.vui.activity.setting.LogoutActivity
import com.ralvero.main.business.vui.activity.setting.SettingActivity
import com.ralvero.main.business.vui.activity.setting.SettingPwdActivity
import com.ralvero.main.business.vui.activity.sign.ChangePwdActivity
import com.ralvero.main.business.vui.activity.sign.LoginActivity
import com.ralvero.main.business.vui.activity.sign.RegisterActivity
import com.ralvero.main.business.vui.activity.sign.RegisterActivity2
import com.ralvero.main.business.vui.activity.sign.ResetPwdActivity
import com.ralvero.main.business.vui.vm.UserViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.wellador.base.component.model.LoginRegisterResult
import com.wellador.base.component.repository.UserRepository
import com.wellador.base.component.vm.await
import com.wellador.base.config.getAccounts
import com.wellador.base.config.getSpUserInfo
import com.wellador.base.config.getSpUserPhone
import com.wellador.base.config.getUserConfig
import com.wellador.base.config.getUserId
import com.wellador.base.config.isLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import stub.server.Access
import stub.server.refuse
import stub.server.userRoutes

/**
 * The j-numbered tests each follow one whole user flow; the last two tests probe a single answer
 * and the input checks.
 */
class SignInJobsTest : JobFixture() {

    @Test
    fun j1TheAppStartWiresTheImKitAndRefreshDefaultsAndSignsTheImAccountInAndOut() {
        val app = APP.getInstance()
        // The application must already be the IM kit's context, so the kit is set up at app start,
        // before any screen opens.
        assertSame(app, NimUIKit.getContext())
        val host = open<Activity>()
        // The layout is given no header of its own, so a ClassicsHeader here proves the app
        // registered it as the default.
        val refresh = SmartRefreshLayout(host, null).apply { addView(View(host)) }
        host.setContentView(refresh)
        assertTrue(refresh.refreshHeader is ClassicsHeader)
        assertNull(app.loginInfo())

        val userId = signedInUser()
        assertEquals(userId, LocalCloud.account())
        assertEquals(userId, app.loginInfo()!!.account)
        // Storing a different token for the same IM user makes the next IM login fail, which must
        // end in the wrong-IM-password toast.
        LocalCloud.putUser(userId, "another-token", "x")
        assertEquals("IM 账号密码错误", toastAfter { app.loginIM() })
        // Logging out must clear all three together: the app's login flag, the IM account and the
        // login info.
        app.logout()
        assertFalse(isLogin())
        assertNull(LocalCloud.account())
        assertNull(app.loginInfo())
    }

    @Test
    fun j2TheSplashStaysOnAConfigErrorThenTakesTheConfigAndOpensLoginLaterEntriesOpenHomeWithTheNotification() {
        // With the config route refusing, the splash only logs the refusal: the test waits for
        // that log, then checks that no screen started and the splash did not finish.
        server.route("config", Access.PUBLIC) { refuse("服务维护中") }
        val stuck = open<SplashActivity>()
        // Both splash runs answer the permission request as denied, so the rest of the flow cannot
        // depend on a granted permission.
        pastTheClip(stuck, PackageManager.PERMISSION_DENIED)
        waitUntil("the logged error") { ShadowLog.getLogs().any { it.msg == "服务维护中" } }
        assertFalse(stuck.isFinishing)
        assertEquals(emptyList<Any>(), startedScreens())

        userRoutes(server)
        // The restored routes serve a config with a 500 maximum transfer; the splash stores it
        // and, with nobody signed in, opens login.
        server.config.maxTransferAmount = 500.0
        val splash = open<SplashActivity>()
        pastTheClip(splash, PackageManager.PERMISSION_DENIED)
        nextScreen(LoginActivity::class.java)
        assertTrue(splash.isFinishing)
        assertEquals(500.0, getUserConfig()!!.maxTransferAmount, 0.0)

        signedInUser()
        // Once signed in, a notification extra holding a JSON list of sessions is turned into an
        // IMMessage for the home screen, so the id 10002 must survive that conversion.
        open<SplashActivity>(Intent(app, SplashActivity::class.java).putExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT", """[{"sessionId":"10002","sessionType":0,"time":1}]"""))
        assertEquals("10002", (nextScreen(MainActivity::class.java).getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as IMMessage).sessionId)
        open<SplashActivity>(Intent(app, SplashActivity::class.java).putExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION, true))
        // An AV-chat notification start opens exactly one screen, and that screen still carries
        // the from-notification flag as true.
        assertEquals(listOf(true), startedScreens().map { it.getBooleanExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION, false) })
    }

    @Test
    fun j3PasswordLoginUploadsTheKeyOnceThenOpensTheHomeScreenAndAWrongPasswordIsRefused() {
        val userId = server.addUser("13986860001", "secret1")
        // Signing in must also upload a login public key to the backend and save the phone and
        // password as the only saved account.
        assertEquals(userId, signIn("13986860001", "secret1"))
        assertTrue(isLogin())
        assertNotNull(server.backend.user(userId).loginPublicKey)
        assertEquals("13986860001", getSpUserPhone())
        assertEquals("secret1", getAccounts().single().password)

        val login = open<LoginActivity>()
        // Reopening the login screen pre-fills the phone that was saved by the last sign-in.
        assertEquals("13986860001", login.text(R.id.et_phone))
        // Switches from SMS to password login before the password field is typed into.
        login.tap(R.id.pass_login_btn)
        login.type(R.id.et_pwd, "wrong")
        assertEquals("账号或密码错误", toastAfter { login.tap(R.id.tv_login) })
        assertFalse(isLogin())
    }

    @Test
    fun j4SmsLoginSendsTheCodeCountsDownAndAfterAWrongCodeTheRightOneOpensTheHomeScreen() {
        val userId = server.addUser("13900000002", "pw")
        val login = open<LoginActivity>()
        login.type(R.id.et_phone, "13900000002")
        login.tap(R.id.btn_send)
        // After sending, the button shows 60S and is disabled; idling 61 seconds runs the
        // countdown out, restoring the label and enabling the button again.
        waitUntil("the countdown") { login.text(R.id.btn_send) == "60S" }
        assertFalse(login.findViewById<View>(R.id.btn_send).isEnabled)
        idleFor(61)
        assertEquals("获取验证码", login.text(R.id.btn_send))
        assertTrue(login.findViewById<View>(R.id.btn_send).isEnabled)

        val code = server.lastSmsCode("13900000002")!!
        // The wrong code is chosen to differ from the real one: 000000, unless the real code is
        // 000000 itself, in which case 111111.
        login.type(R.id.et_sms, if (code == "000000") "111111" else "000000")
        assertEquals("验证码错误", toastAfter { login.tap(R.id.tv_login) })
        login.type(R.id.et_sms, code)
        login.tap(R.id.tv_login)
        nextScreen(MainActivity::class.java)
        assertEquals(userId, getUserId())
    }

    @Test
    fun j5RegisterInTwoStepsWithTheVerifiedNumberAndOneCountdownForTwoCodesOpensTheHomeScreen() {
        val first = open<RegisterActivity>()
        first.type(R.id.et_phone, "13900000003")
        first.tap(R.id.tv_next)
        // The number is cut to ten digits after next was tapped; the second step still shows the
        // full number, so it was taken at tap time.
        first.type(R.id.et_phone, "1390000000")
        val second = open<RegisterActivity2>(nextScreen(RegisterActivity2::class.java))
        assertEquals("13900000003", second.text(R.id.tv_phone))
        second.tap(R.id.btn_send)
        // Waits for the view model to report the code as sent, because the countdown text is set
        // only after that.
        second.getViewModel<UserViewModel>().uiState.await(2) { it.sendCode }
        assertEquals("60S", second.text(R.id.btn_send))
        idleFor(61)
        assertEquals("获取验证码", second.text(R.id.btn_send))
        second.type(R.id.tv_code, server.lastSmsCode("13900000003")!!)
        assertEquals("注册成功", toastAfter { second.tap(R.id.tv_register) })
        nextScreen(MainActivity::class.java)
        // The backend user created by registration must hold the phone that was verified on the
        // first step.
        assertEquals("13900000003", server.backend.user(getUserId()).phone)
    }

    @Test
    fun j6ResetThePasswordBySmsThenLogInWithIt() {
        server.addUser("13900000004", "old")
        val reset = open<ResetPwdActivity>()
        reset.type(R.id.et_phone, "13900000004")
        assertEquals("发送成功", toastAfter { reset.tap(R.id.btn_send) })
        reset.type(R.id.et_sms, server.lastSmsCode("13900000004")!!)
        reset.type(R.id.et_pwd, "new123")
        assertEquals("密码重置成功", toastAfter { reset.tap(R.id.tv_commit) })
        // A successful reset finishes the screen; signing in with the new password then proves the
        // backend changed it.
        assertTrue(reset.isFinishing)
        signIn("13900000004", "new123")
    }

    @Test
    fun j7ChangeThePasswordWithSmsWhenLoggedInThenLogInAgain() {
        signedInUser("13900000005", "old")
        val change = open<ChangePwdActivity>()
        // The prompt masks the middle four digits, so 13900000005 is shown as 139****0005.
        assertEquals("设置密码需先验证您的手机号139****0005", change.text(R.id.tvPhone))
        assertEquals("发送成功", toastAfter { change.tap(R.id.send_code) })
        change.type(R.id.etCode, server.lastSmsCode("13900000005")!!)
        change.type(R.id.etPwd, "new123")
        change.tap(R.id.tv_next)
        // Accepting the success dialog signs the user out and opens login, so the new password
        // must be used to sign in again.
        change.confirm("账号密码修改成功,需重新登录！")
        nextScreen(LoginActivity::class.java)
        assertFalse(isLogin())
        signIn("13900000005", "new123")
    }

    @Test
    fun j8SetThePasswordWithoutSmsAfterItsChecks() {
        signedInUser("13900000006", "old")
        val set = open<SettingPwdActivity>()
        // The checks fire in order: empty first field, empty second field, then a mismatch; only a
        // matching pair reaches the success toast.
        assertEquals("请输入密码", toastAfter { set.tap(R.id.tv_commit) })
        set.type(R.id.et_pwd1, "new123")
        assertEquals("请再次输入密码", toastAfter { set.tap(R.id.tv_commit) })
        set.type(R.id.et_pwd2, "new124")
        assertEquals("两次密码输入不一致", toastAfter { set.tap(R.id.tv_commit) })
        set.type(R.id.et_pwd2, "new123")
        assertEquals("设置成功", toastAfter { set.tap(R.id.tv_commit) })
        // Besides the backend, the new password is written into the locally stored user info.
        assertEquals("new123", getSpUserInfo()!!.password)
        signIn("13900000006", "new123")
    }

    @Test
    fun j9SwitchToAnotherSavedAccount() {
        val first = signedInUser("13900000007", "pw7")
        signedInUser("13900000008", "pw8")
        val switch = open<ChangeAccountActivity>()
        val rows = switch.findViewById<LinearLayout>(R.id.accountLayout)
        // The saved accounts are listed with the most recent sign-in first, so 13900000008 comes
        // before 13900000007.
        assertEquals(listOf("13900000008", "13900000007"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvAccount).text.toString() })
        // The second row holds the first account; confirming the switch opens home signed in as
        // that user.
        rows.getChildAt(1).performClick()
        switch.confirm("您确认切换账号吗？")
        nextScreen(MainActivity::class.java)
        assertEquals(first, getUserId())
    }

    @Test
    fun j10TheHomeScreenOpensOnMeSwitchesToOtherAndLogsOut() {
        val userId = signedInUser()
        val home = open<MainActivity>()
        // Home starts on MeFragment and shows the user id in the nickname field.
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.flContainer) is MeFragment)
        assertEquals(userId, home.text(R.id.nick_name_tv))
        home.tap(R.id.tabOther)
        // The tab switch replaces the fragment asynchronously, so the test waits for it instead of
        // checking at once.
        waitUntil("the Other tab") { home.supportFragmentManager.findFragmentById(R.id.flContainer) is OtherFragment }

        val settings = open<SettingActivity>()
        settings.tap(R.id.tv_logout)
        // Logging out from settings must also finish the home screen that is already open and sign
        // the IM account out.
        settings.confirm("您确定退出登录吗？")
        nextScreen(LoginActivity::class.java)
        assertTrue(home.isFinishing)
        assertFalse(isLogin())
        assertNull(LocalCloud.account())
    }

    @Test
    fun j11DeleteTheAccountAfterTheCountdownWhichStopsOnAScreenLeftEarly() {
        val userId = signedInUser()
        // A first LogoutActivity is taken through its whole lifecycle to destroy; 16 seconds later
        // its button still reads 15S, so its countdown stopped when the screen went away.
        val left = Robolectric.buildActivity(LogoutActivity::class.java).setup().pause().stop().destroy().get()
        val leave = open<LogoutActivity>()
        // On the live screen, the delete button stays disabled until its countdown has run out.
        assertFalse(leave.findViewById<View>(R.id.logout).isEnabled)
        idleFor(16)
        assertEquals("申请注销(15S)", left.text(R.id.logout))
        leave.tap(R.id.logout)
        assertEquals("注销成功", toastAfter { leave.confirm("您确定注销当前账号吗？") })
        nextScreen(LoginActivity::class.java)
        // Deletion removes the user from the backend and empties the saved accounts.
        assertFalse(userId in server.backend.users)
        assertTrue(getAccounts().isEmpty())
        assertFalse(isLogin())
    }

    @Test
    fun aLoginAnswerWithoutItsLoginRecordStillSignsIn() {
        val vm = UserViewModel(UserRepository())
        // The result carries only tokens and ids with no login record, yet afterLoginData must
        // still publish loginData with user id u1.
        vm.afterLoginData(LoginRegisterResult().apply { accessToken = "a1"; httpKey = "aGs="; userId = "u1"; accid = "u1"; token = "t1" }, "13900000001")
        assertEquals("u1", vm.uiState.await { it.loginData != null }.single().loginData!!.userId)
    }

    @Test
    fun eachCheckOnTheSignInScreensShowsItsOwnMessage() {
        val login = open<LoginActivity>()
        // Each tap hits the next unmet check in order: no phone for sending, no account, no SMS
        // code, an unregistered number, then no password in password mode.
        assertEquals("请填写手机号", toastAfter { login.tap(R.id.btn_send) })
        assertEquals("请填写登录账号", toastAfter { login.tap(R.id.tv_login) })
        login.type(R.id.et_phone, "13900000009")
        assertEquals("请填写验证码", toastAfter { login.tap(R.id.tv_login) })
        assertEquals("该手机号未注册", toastAfter { login.tap(R.id.btn_send) })
        login.tap(R.id.pass_login_btn)
        assertEquals("请填写登录密码", toastAfter { login.tap(R.id.tv_login) })

        val register = open<RegisterActivity>()
        assertEquals("请输入手机号", toastAfter { register.tap(R.id.tv_next) })
        register.type(R.id.et_phone, "1390000")
        // A seven-digit number fails the format check on the register screen.
        assertEquals("手机号格式有误", toastAfter { register.tap(R.id.tv_next) })

        val reset = open<ResetPwdActivity>()
        assertEquals("请填写账号", toastAfter { reset.tap(R.id.tv_commit) })
        reset.type(R.id.et_phone, "13900000009")
        assertEquals("请填写验证码", toastAfter { reset.tap(R.id.tv_commit) })
        reset.type(R.id.et_sms, "123456")
        assertEquals("请填写密码", toastAfter { reset.tap(R.id.tv_commit) })
        // None of the reset checks reached the server, so no code was ever sent for that number.
        assertNull(server.lastSmsCode("13900000009"))
    }
}
