/*
 * Plays a bundled splash video on first launch, then asks for camera permission, waits one second
 * and requests configuration through UserViewModel; when the config arrives it is stored and the
 * main or login screen opens. On later entries in the same process, initView skips that flow and
 * onIntent routes the intent instead: logged-out users go to login, notification and call intents
 * are handed to MainActivity, and anything else opens the main screen. The companion flag
 * firstEnter is shared by every instance, while customSplash marks an instance running the video
 * flow so onNewIntent leaves it alone.
 */
package com.ralvero.main.business.vui.activity

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.VideoView
import androidx.lifecycle.Observer
import com.netease.nim.avchatkit.constant.AVChatExtras
import com.netease.nim.demo.common.util.sys.SysInfoUtil
import com.netease.nim.uikit.common.CommonUtil
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ralvero.main.business.vui.activity.sign.LoginActivity
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.BaseActivity
import com.wellador.base.config.isLogin
import com.wellador.base.config.putUserConfig
import com.wellador.base.tri.permission.ZMPermission
import com.wellador.common.config.Permission
import com.wellador.common.ext.loge
import com.wellador.common.utils.sys.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity() {
    override fun layoutId(): Int = com.myin.xsy.R.layout.activity_splash_layout

    companion object {
        /**
         * Lives for the whole process, so once goHome clears it, every later SplashActivity takes
         * the onIntent route instead of the video flow.
         */
        private var firstEnter = true // 是否首次进入
    }

    override fun initView() {
        if (!firstEnter) {
            onIntent()
        } else {
            // Marks this instance as running the video flow, which makes onNewIntent ignore new
            // intents until the flow finishes.
            customSplash = true
        }
    }

    override fun initData() {
        // splash video from the raw resources
        findViewById<VideoView>(com.ralvero.flying.R.id.mVideoView).setVideoURI(Uri.parse("android.resource://$packageName/${com.myin.xsy.R.raw.splash_video}"))
        findViewById<VideoView>(com.ralvero.flying.R.id.mVideoView).start()
        findViewById<VideoView>(com.ralvero.flying.R.id.mVideoView).setOnPreparedListener { mp ->
            mp.setVolume(0f, 0f)
            mp.start()
            mp.isLooping = false
        }
        findViewById<VideoView>(com.ralvero.flying.R.id.mVideoView).setOnCompletionListener {
            // The end of the video is what starts the permission, config and navigation chain.
            requestPermission()
        }
    }

    override fun onDestroy() {
        findViewById<VideoView>(com.ralvero.flying.R.id.mVideoView).stopPlayback()
        super.onDestroy()
    }

    /**
     * 请求权限
     */
    private fun requestPermission() {
        // Below API 23 there are no runtime permissions to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isIntent()
        } else {
            try {
                // The subscribe lambda ignores the emitted value, so the flow continues whether or
                // not the permission was granted; the catch path continues too.
                ZMPermission(this).request(*Permission.Group.CAMERA)
                    .subscribe { isIntent() }
            } catch (e: Exception) {
                isIntent()
                e.printStackTrace()
            }
        }
    }

    /**
     * 判断是不是第一次首先更新
     */
    private fun isUpdate(): Boolean {
        // The stored value defaults to 0, so a fresh install counts as an update. For example,
        // stored 5 and current 6 writes 6 and returns true, and the next call returns false.
        var sp: SharedPreferences = getSharedPreferences("version_code", 0)
        var editor = sp.edit()
        var storedVersionCode = sp.getInt("app_versionCode", 0)
        var currentVersionCode = AppUtils.getVersionCode(this)
        if (storedVersionCode < currentVersionCode) {
            editor.putInt("app_versionCode", currentVersionCode)
            editor.commit()
            return true
        }
        return false
    }

    private fun isIntent() {
        // GlobalScope is not tied to this activity, so the request still fires if the screen
        // closes during the delay. The result arrives through uiState in startObserve.
        GlobalScope.launch {
            delay(1000L) //等待 1000 毫秒
            mViewModel.getConfig(HashMap())
        }
    }

    private fun goHome() {
        // Later entries (a notification, the launcher again) route through onIntent.
        firstEnter = false
        if (isLogin()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        finish()
    }

    private val mViewModel: UserViewModel by viewModel()
    override fun startObserve() {
        // A config result is persisted before navigating. An error is only logged, so the splash
        // stays open.
        mViewModel.uiState.observe(this, Observer {
            it.getConfig?.let {
                it.putUserConfig()
                goHome()
            }
            it.showError?.let {
                it.loge()
            }
        })
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Replacing the stored intent lets onIntent read the new extras instead of the launch
        // intent.
        setIntent(intent)
        if (!customSplash) {
            onIntent()
        }
    }

    private fun onIntent() {
        // An empty cached account means the user is not logged in.
        if (TextUtils.isEmpty(com.netease.nim.demo.DemoCache.getAccount())) {
            // not login
            if (!SysInfoUtil.stackResumed(this)) {
                LoginActivity.start(this)
            }
            finish()
        } else {
            // has login
            val intent = intent
            if (intent != null) {
                // parseNotifyIntent and parseNormalIntent open the main screen themselves, hence the early returns.
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") || intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")) {
                    parseNotifyIntent(intent)
                    return
                } else if (intent.hasExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION)
                    || intent.hasExtra("INTENT_ACTION_AVCHAT")
                ) {
                    parseNormalIntent(intent)
                    return
                }
            }
            // Only a repeat entry with no intent closes without opening the main screen.
            if (!firstEnter && intent == null) {
                finish()
            } else {
                showMainActivity()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun parseNotifyIntent(intent: Intent) {
        var message: IMMessage? = null
        try {
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                val messages =
                    intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as ArrayList<IMMessage>
                // The two checks together accept a list of exactly one message. Any other size
                // leaves message null, which opens the main screen without a target.
                if (!CommonUtil.isEmpty(messages) && messages.size <= 1) {
                    message = messages[0]
                }
            } else if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")) {
                val content = intent.getStringExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")
                val array = JSONArray(content)
                val size = array.length()
                // True only when the array holds exactly one entry.
                if (1 <= size && 1 >= size) {
                    val `object` = array.optJSONObject(0)
                    `object`.optString("uuid")
                    val sessionId = `object`.optString("sessionId")
                    val sessionType = SessionTypeEnum.typeOfValue(`object`.optInt("sessionType"))
                    val time = `object`.optLong("time")
                    // Builds an empty message that carries only the session id, type and time,
                    // enough to point at the conversation.
                    message = MessageBuilder.createEmptyMessage(sessionId, sessionType, time)
                }
            }
        } catch (e: Throwable) {
        }

        // Parse errors are swallowed above, so a bad payload also falls through to the plain main
        // screen.
        if (message == null) {
            showMainActivity(null)
        } else {
            // Repackages the single message under the notification key for MainActivity.
            var notifyIntent = Intent()
                .putExtra(
                    "com.netease.nim.EXTRA.NOTIFY_CONTENT"
                    , message)
            showMainActivity(notifyIntent)
        }
    }

    private fun parseNormalIntent(intent: Intent) {
        showMainActivity(intent)
    }

    private fun showMainActivity() {
        showMainActivity(null)
    }

    private fun showMainActivity(intent: Intent?) {
        // Every navigation path ends here and finishes the splash, so Back does not return to it.
        MainActivity.start(this, intent)
        finish()
    }

    /**
     * Per instance, unlike firstEnter, so each new SplashActivity starts with it false.
     */
    private var customSplash: Boolean = false
}
