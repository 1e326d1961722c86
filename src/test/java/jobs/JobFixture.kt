package jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import com.ly.genjidialog.GenjiDialog
import com.myin.xsy.R
import com.netease.nim.demo.contact.activity.UserProfileEditItemActivity
import com.netease.nimlib.LocalCloud
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.activity.SplashActivity
import com.ralvero.main.business.vui.activity.sign.LoginActivity
import com.ralvero.main.views.KeyboardxView
import com.wellador.base.config.getUserId
import com.wellador.base.http.HttpConfig
import com.wellador.base.utils.secure.AES
import com.wellador.base.utils.secure.PayPassword
import com.wellador.base.utils.secure.RSA
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import stub.server.BackendServer

/** Runs the main looper until [done] holds (HTTP calls and other threads go on meanwhile); fails with [failure] after [timeoutMs]. */
fun runMainLooperUntil(timeoutMs: Long, failure: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        assertTrue(failure, System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * Job tests extend this: a stub server per test with the app pointed at it and a fresh IM cloud;
 * [signIn] goes through LoginActivity; [waitUntil] runs the main looper while HTTP calls are out.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobFixture {
    val server: BackendServer = BackendServer.start()
    val app = RuntimeEnvironment.getApplication()!!

    @Before
    fun pointTheAppAtTheServer() {
        HttpConfig.baseUrl = server.baseUrl
        LocalCloud.reset()
        // Each test is a new start of the app, whose process would begin with the splash's first entry.
        SplashActivity::class.java.getDeclaredField("firstEnter").apply { isAccessible = true }.setBoolean(null, true)
    }

    @After
    fun stopTheServer() = server.stop()

    /** Runs the main looper until [done] holds; fails after 10 s. */
    fun waitUntil(what: String = "the screen", done: () -> Boolean) = runMainLooperUntil(10_000, "waited 10 s for $what", done)

    /** Lets [seconds] pass on the main looper's clock (countdowns, animations, the 500 ms the app waits between taps on one row). */
    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Opens a screen from the Intent its caller builds (created, started, resumed). */
    inline fun <reified A : Activity> open(intent: Intent = Intent(app, A::class.java)): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    /** Taps the view (half a second after the last tap, as a user does: the app drops quicker taps). */
    fun Activity.tap(id: Int) = findViewById<View>(id).let {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        it.performClick()
    }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The toast that [action] leads to (waits for a new one). */
    fun toastAfter(action: () -> Unit): String {
        val shown = ShadowToast.shownToastCount()
        action()
        waitUntil("a toast") { ShadowToast.shownToastCount() > shown }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Taps the confirm button of the message dialog (the app's own or the IM kit's) that shows [msg]. */
    fun FragmentActivity.confirm(msg: String) {
        fun View.says(id: Int) = findViewById<TextView>(id)?.text?.toString() == msg
        var ok: View? = null
        waitUntil("the dialog $msg") {
            val own = supportFragmentManager.fragments.filterIsInstance<GenjiDialog>().mapNotNull { it.view }.lastOrNull { it.says(R.id.tvBaseMsg) }
            val kit = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.takeIf { it.says(R.id.nim_dialog_message) }
            ok = own?.findViewById(R.id.tvBaseOk) ?: kit?.findViewById(R.id.nim_dialog_positive)
            ok != null
        }
        ok!!.performClick()
    }

    /** Taps a button of the dialog shown last (waits for it). */
    fun dialogTap(id: Int, what: String = "the dialog") {
        waitUntil(what) { ShadowDialog.getLatestDialog()?.findViewById<View>(id) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    /** All views of [root] (itself first). */
    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Types [digits] on the number pad of [dialog] (the one showing now unless given). */
    fun keyIn(digits: String, dialog: Dialog = ShadowDialog.getLatestDialog()) {
        val keys = views(dialog.window!!.decorView).filterIsInstance<KeyboardxView>().single()
        digits.forEach { d -> views(keys).filterIsInstance<TextView>().first { it.text == d.toString() }.performClick() }
    }

    /** Waits for the permission request of [screen] and answers it with [result]; returns the request. */
    fun answerPermission(screen: Activity, result: Int): ShadowActivity.PermissionsRequest {
        waitUntil("the permission request") { shadowOf(screen).lastRequestedPermission != null }
        return shadowOf(screen).lastRequestedPermission.also { screen.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, intArrayOf(result)) }
    }

    /** The splash clip ends, the camera permission is asked for and answered with [result]. */
    fun pastTheClip(splash: SplashActivity, result: Int) {
        shadowOf(splash.findViewById<VideoView>(R.id.mVideoView)).onCompletionListener.onCompletion(null)
        answerPermission(splash, result)
    }

    /** The screens started since the last look, most recent first (system requests such as permission dialogs left out). */
    fun startedScreens(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.component != null }.toList()

    /** The screen the app starts next (waits for it), as its Intent. */
    fun nextScreen(): Intent {
        var next: Intent? = null
        waitUntil("the next screen") { startedScreens().firstOrNull()?.also { next = it } != null }
        return next!!
    }

    /** Asserts the next started Activity is [cls] and returns its Intent. */
    fun nextScreen(cls: Class<out Activity>): Intent = nextScreen().also { assertEquals(cls.name, it.component!!.className) }

    /** Types a value on the IM edit screen [caller] opened and hands its result back to [caller]. */
    fun edit(caller: Activity, value: String) {
        val request = nextScreen(UserProfileEditItemActivity::class.java)
        val edit = open<UserProfileEditItemActivity>(request)
        edit.type(R.id.nim_edit, value)
        edit.tap(R.id.nim_confirm)
        shadowOf(caller).receiveResult(request, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
    }

    /** Signs in by phone and password on LoginActivity, as the user does, until MainActivity opens; returns the user id. */
    fun signIn(phone: String, password: String): String {
        val login = open<LoginActivity>()
        login.tap(R.id.pass_login_btn)
        login.type(R.id.et_phone, phone)
        login.type(R.id.et_pwd, password)
        login.tap(R.id.tv_login)
        nextScreen(MainActivity::class.java)
        return getUserId()
    }

    /** Seeds a user on the server and signs in as it; returns the user id. */
    fun signedInUser(phone: String = "13900000001", password: String = "pw1234", payPassword: String? = null, balance: String? = null): String {
        server.addUser(phone, password, payPassword, balance)
        return signIn(phone, password)
    }

    /** Gives [userId] a pay key pair on the server whose private key, locked with [payPassword], cannot open the pay codes it makes. */
    fun mismatchPayKeys(userId: String, payPassword: String) = synchronized(server.backend) {
        server.backend.user(userId).payPublicKey = RSA.genKeyPair().publicKey
        server.backend.user(userId).payPrivateKey = AES.encryptBase64(RSA.genKeyPair().privateKey, PayPassword.encode(payPassword))
    }
}
