/*
 * Robolectric tests that drive the app's update dialog through download, refusal and failure, the
 * web page screen, and the camera permission flow of BaseCameraActivity. Each test builds or opens
 * a screen and clicks views found by id. It then checks dialog texts, started intents, written
 * files and view state. Robolectric's package manager keeps its install permission between tests,
 * so each update test sets it first. The download finishes off the main thread and posts back to
 * the main looper, which runUntilDownloadOver steps through by hand.
 */
package jobs

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.myin.xsy.R
import com.ralvero.main.utils.UpdateManger
import com.wellador.base.activity.BaseCameraActivity
import com.wellador.base.component.BaseWebKitActivity
import com.wellador.base.component.BaseWebView
import com.wellador.base.config.getToken
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** BaseCameraActivity has no subclass in the app and nothing starts it: this bare one stands in for a screen using it. */
class CameraScreen : BaseCameraActivity() {
    override fun layoutId() = R.layout.empty_bank_layout
    override fun initView() {}
    override fun initData() {}
}

class WalletToolsJobsTest : JobFixture() {
    /**
     * Built lazily and brought to resumed by setup(); the update dialogs are shown over it.
     */
    private val host by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /** Runs main-looper tasks until the update's "download over" message (install, then exit the process) is next. */
    private fun runUntilDownloadOver() {
        // Wall-clock limit checked by the assert at the end of each pass.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            var next: String? = null
            // dump writes one line per queued message; the first line holding "Message 0:" is the
            // next task, and next stays null when the queue is empty.
            Looper.getMainLooper().dump({ if (next == null && "Message 0:" in it) next = it }, "")
            // The target is a class nested in UpdateManger, hence the trailing $; returning leaves
            // that message queued, so the install and exit never run.
            if (next?.contains("what=2 target=${UpdateManger::class.java.name}$") == true) return
            // Other tasks run one at a time so progress updates reach the dialog; an empty queue
            // means work off the main looper is still going, so wait 10 ms.
            if (next != null) shadowOf(Looper.getMainLooper()).runOneTask() else Thread.sleep(10)
            assertTrue("waited 10 s for the download", System.currentTimeMillis() < end)
        }
    }

    @Test
    fun j52AnUpdateIsOfferedAndItsPackageDownloadsWithItsProgress() {
        // Bytes 0..127 then wrapping to negatives, so a truncated or reordered copy fails
        // assertArrayEquals.
        val apk = ByteArray(5000) { it.toByte() }
        server.files["download/app.apk"] = apk
        // With the permission granted, the click goes straight to downloading.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Server version "101" is shown with a dot between digits as V1.0.1 and counts as newer,
        // so the dialog appears.
        UpdateManger.checkUpdate(host, server.baseUrl + "/download/app.apk", "101", "修复问题")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("V1.0.1", dialog.findViewById<TextView>(R.id.tvVersion).text.toString())
        assertEquals("修复问题", dialog.findViewById<TextView>(R.id.tvContent).text.toString())

        dialog.findViewById<View>(R.id.update_btn).performClick()
        runUntilDownloadOver()
        // The package is saved under a fixed name in external storage, whatever the URL's file
        // name.
        assertArrayEquals(apk, File(Environment.getExternalStorageDirectory(), "updatedemo/UpdateDemoRelease.apk").readBytes())
        val progress = dialog.findViewById<View>(R.id.mProgress)
        assertEquals(View.VISIBLE, progress.visibility)
        // count is a private field of the progress view, read by reflection; 100 shows the last
        // progress update arrived before the download-over message.
        assertEquals(100, progress.javaClass.getDeclaredField("count").apply { isAccessible = true }.get(progress))
    }

    @Test
    fun j52WithoutTheInstallPermissionTheSettingsOpenAndNothingDownloads() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false) // Robolectric keeps it from an earlier test
        // Null content makes the dialog fall back to R.string.new_apk_download.
        UpdateManger.checkUpdate(host, server.baseUrl + "/download/app.apk", "101", null)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.new_apk_download), dialog.findViewById<TextView>(R.id.tvContent).text.toString())
        // Without the permission, the click shows this toast and opens the unknown-sources
        // settings instead of downloading.
        assertEquals("请允许安装未知来源的应用", toastAfter { dialog.findViewById<View>(R.id.update_btn).performClick() })
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.mProgress).visibility)
    }

    @Test
    fun j52AFourDigitServerVersionIsNewerAndAFailedDownloadClosesTheDialog() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.3"
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Binding port 0 and closing at once gives a port nothing listens on, so the download
        // connection is refused.
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        UpdateManger.checkUpdate(host, "http://127.0.0.1:$closedPort/download/app.apk", "1000", null)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("V1.0.0.0", dialog.findViewById<TextView>(R.id.tvVersion).text.toString())
        dialog.findViewById<View>(R.id.update_btn).performClick()
        waitUntil("the dialog to close") { !dialog.isShowing }
        // a server that answers the download with an error status
        val notFound = MockWebServer().apply { enqueue(MockResponse().setResponseCode(404).setBody("Not Found")) }
        // Second failure: a reachable server that answers 404 must close the dialog just as the
        // refused connection did.
        UpdateManger.checkUpdate(host, notFound.url("/download/app.apk").toString(), "1000", null)
        val refused = ShadowDialog.getLatestDialog()
        refused.findViewById<View>(R.id.update_btn).performClick()
        waitUntil("the dialog to close") { !refused.isShowing }
        // This server belongs to this case alone, so it is shut down here once its dialog has
        // closed.
        notFound.shutdown()
    }

    @Test
    fun j53TheWebPageLoadsTheAddressItIsGivenWithTheSignedInHeaders() {
        // Signs a user in so that getToken has a token to compare with the page's Authorization
        // header.
        signedInUser()
        val url = server.baseUrl + "/html/privacy.html"
        // The title and url extras drive the screen: the url is loaded and the title is shown in
        // tv_title_name.
        val web = open<BaseWebKitActivity>(Intent(app, BaseWebKitActivity::class.java).putExtra("title", "新生支付服务协议").putExtra("url", url))
        // The WebView shadow records the last address and headers passed to loadUrl instead of
        // fetching anything.
        val page = shadowOf(web.findViewById<BaseWebView>(R.id.webview))
        assertEquals(url, page.lastLoadedUrl)
        assertEquals(getToken(), page.lastAdditionalHttpHeaders["Authorization"])
        assertEquals("新生支付服务协议", web.text(R.id.tv_title_name))
    }

    @Test
    fun j55TheCameraAsksForItsPermissionAndStartsTheSystemCameraOnlyWhenGranted() {
        val camera = Robolectric.buildActivity(CameraScreen::class.java).setup().get()
        camera.showSystemCamera()
        // The first request is answered with a denial; CAMERA must be the only permission asked
        // for.
        val asked = answerPermission(camera, PackageManager.PERMISSION_DENIED)
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Idle the looper so any start the denial might trigger has happened before counting.
        shadowOf(Looper.getMainLooper()).idle()
        // Drains the started-for-result queue and keeps image-capture intents; each call sees only
        // starts since the previous one.
        val cameras = { generateSequence { shadowOf(camera).nextStartedActivityForResult }.filter { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }.toList() }
        assertEquals(0, cameras().size)

        // Once granted, showSystemCamera starts the camera without asking again; single() fails on
        // zero or two starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        camera.showSystemCamera()
        val started = cameras().single()
        assertEquals(camera.REQUEST_CAMERA_UPDATE_PIC, started.requestCode)
        // The photo goes to a temp file in the external cache folder, and the camera is told to
        // write to a Uri ending in that file's name.
        assertEquals(camera.externalCacheDir, camera.tempFile!!.parentFile)
        assertEquals(camera.tempFile!!.name, started.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment)
    }
}
