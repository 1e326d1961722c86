/*
 * The app's start as its host runs it (README, "Start the app"): the stub backend on 127.0.0.1 and
 * the app's server setting pointed at it; Robolectric starts APP and the launcher activity, the
 * splash clip ends, the camera permission is answered, the config comes from the server and the
 * splash opens the next screen. Prints each step's visible texts and saves the screen reached as
 * target/app-start.png. Not a test: it runs only when named (-Dtest=AppStart).
 */
package stub.server

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import com.myin.xsy.R
import com.wellador.base.http.HttpConfig
import jobs.runMainLooperUntil
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.logging.Level
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    private val app = RuntimeEnvironment.getApplication()
    private val httpLog = Logger.getLogger(OkHttpClient::class.java.name)

    private fun waitFor(what: String, done: () -> Boolean) = runMainLooperUntil(15_000, "no $what after 15 s", done)

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun step(name: String, screen: Activity) =
        println("== $name: ${screen.javaClass.simpleName}\n   ${texts(screen.window.decorView).joinToString(" | ").ifEmpty { "(no text)" }}")

    @Test
    fun start() {
        httpLog.level = Level.WARNING
        val server = BackendServer.start()
        HttpConfig.baseUrl = server.baseUrl
        println("== server ${server.baseUrl}; application ${app.javaClass.name}")

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        step("launcher", splash)
        shadowOf(splash.findViewById<VideoView>(R.id.mVideoView)).onCompletionListener.onCompletion(null)
        waitFor("permission request") { shadowOf(splash).lastRequestedPermission != null }
        val asked = shadowOf(splash).lastRequestedPermission
        println("== clip finished; asked for ${asked.requestedPermissions.joinToString()}: granted")
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        var next: android.content.Intent? = null
        waitFor("next screen") { shadowOf(app).nextStartedActivity?.takeIf { it.component != null }?.also { next = it } != null }
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        step("config received, splash finished: ${splash.isFinishing}; screen reached", screen)

        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/app-start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: ${png.absolutePath} (${bitmap.width}x${bitmap.height})")
        server.stop()
    }
}
