package jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ly.genjidialog.GenjiDialog
import com.myin.xsy.R
import com.netease.nimlib.LocalCloud
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.activity.sign.LoginActivity
import com.wellador.base.config.getUserId
import com.wellador.base.http.HttpConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import stub.server.BackendServer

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
    }

    @After
    fun stopTheServer() = server.stop()

    /** Runs the main looper until [done] holds; fails after 10 s. */
    fun waitUntil(what: String = "the screen", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("waited 10 s for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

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
}
