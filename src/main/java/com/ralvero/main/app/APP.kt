/*
 * Sets up the app's process-wide services when the application starts. onCreate stores the
 * instance for getInstance, starts Koin with appModule, and initialises the NIM SDK with any saved
 * IM credentials. NIM is initialised in every process, but push, pinyin, UIKit and notification
 * setup run only in the main process. loginIM logs in explicitly and reports the result through an
 * optional callback. logout clears local caches, signs out of NIM and UIKit, and then clears the
 * stored user.
 */
package com.ralvero.main.app

import android.content.Context
import android.os.Build
import android.os.StrictMode
import android.text.TextUtils
import android.webkit.WebView

import com.heytap.msp.push.HeytapPushManager
import com.huawei.hms.support.common.ActivityMgr
import com.myin.xsy.R
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.avchatkit.config.AVChatOptions
import com.netease.nim.avchatkit.model.ITeamDataProvider
import com.netease.nim.avchatkit.model.IUserInfoProvider
import com.netease.nim.demo.DemoCache
import com.netease.nim.demo.NIMInitManager
import com.netease.nim.demo.NimSDKOptionConfig
import com.netease.nim.demo.chatroom.ChatRoomSessionHelper
import com.netease.nim.demo.common.util.LogHelper
import com.netease.nim.demo.common.util.crash.AppCrashHandler
import com.netease.nim.demo.config.preference.Preferences
import com.netease.nim.demo.config.preference.UserPreferences
import com.netease.nim.demo.contact.ContactHelper
import com.netease.nim.demo.event.DemoOnlineStateContentProvider
import com.netease.nim.demo.mixpush.DemoMixPushMessageHandler
import com.netease.nim.demo.mixpush.DemoPushContentProvider
import com.netease.nim.demo.redpacket.NIMRedPacketClient
import com.netease.nim.demo.session.SessionHelper
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.UIKitOptions
import com.netease.nim.uikit.business.contact.core.query.PinYin
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nim.uikit.business.team.helper.TeamHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.mixpush.NIMPushClient
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.netease.nimlib.sdk.util.NIMUtil
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.activity.SplashActivity
import com.wellador.base.CommonAppContext
import com.wellador.base.config.Reporter
import com.wellador.base.config.clearUser
import com.wellador.base.config.getIMUserAccount
import com.wellador.base.config.getIMUserToken
import com.wellador.base.tri.refresh.ZMSmartRefreshLayout
import com.wellador.common.ext.log
import com.wellador.common.ext.toast

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class APP : CommonAppContext() {

    override fun onCreate() {
        super.onCreate()

        // Assigned before the other init steps, so any of them that call getInstance get this
        // object.
        sInstance = this
        // 设置缓存上下文
        DemoCache.setContext(this)

        // The Koin container is global for the process, and onTerminate is the only place here
        // that stops it.
        startKoin {
            androidContext(applicationContext)
            modules(appModule)
        }

        AppCrashHandler.getInstance(this)
        // SDK初始化（启动后台服务，若已经存在用户登录信息，SDK 将完成自动登录）
        initNIM()

        Reporter.init(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            builder.detectFileUriExposure()
        }

        // 初始化刷新
        ZMSmartRefreshLayout.initHeaderFooter(R.color.color_f2f2f2, R.color.color_666666)
    }

    // 仅在模拟的进程环境（如测试宿主）中调用：释放 startKoin 的全局容器
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }


    /**
     * NIMClient.init runs in every process the app starts. loginInfo() returns null when no
     * account or token is saved, and in that case the SDK gets no credentials to log in with
     * automatically.
     */
    private fun initNIM() {
        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        val sdkOptions = NimSDKOptionConfig.getSDKOptions(this)
        NIMClient.init(this, loginInfo(), sdkOptions)
        AppCrashHandler.getInstance(this)

        // Everything in the following block depends on this check, so other processes skip push,
        // pinyin, UIKit and notification setup.
        val mainProcess = NIMUtil.isMainProcess(this)

        if (mainProcess) {
            // 以下操作只在主进程中进行
            ActivityMgr.INST.init(this)
            HeytapPushManager.init(this, true)
            // 注册自定义推送消息处理
            NIMPushClient.registerMixPushMessageHandler(DemoMixPushMessageHandler())

            // 云信SDKKit 初始化
            PinYin.init(this)
            // PinYin is set up before initUIKit, so the contact setup done there runs after it.
            PinYin.validate()
            initUIKit()

            // 初始化消息提醒配置
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle())
            NIMInitManager.getInstance().init(true)
        }
        // Android P 及以上为 WebView 数据目录设置后缀
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android P forbids processes sharing one WebView data directory. A process-name suffix
            // gives each process its own. This must happen before the process creates any WebView.
            WebView.setDataDirectorySuffix(getProcessName())
        }
    }

    /**
     * Reached only from the main-process branch of initNIM. NimUIKit.init comes first, so the
     * session, chat-room and contact helpers and both providers are registered on an initialised
     * UIKit.
     */
    private fun initUIKit() {
        // 初始化 UIKit
        NimUIKit.init(this, buildUIKitOptions())

        // 会话窗口的定制初始化。
        SessionHelper.init()
        ChatRoomSessionHelper.init()

        // 通讯录列表定制初始化
        ContactHelper.init()

        // 添加自定义推送文本
        NimUIKit.setCustomPushContentProvider(DemoPushContentProvider())
        NimUIKit.setOnlineStateContentProvider(DemoOnlineStateContentProvider())
    }

    /**
     * The UIKit cache directory is a subdirectory of the SDK's cache directory; for example,
     * "/sdcard/demo" becomes "/sdcard/demo/app".
     */
    private fun buildUIKitOptions(): UIKitOptions {
        val options = UIKitOptions()
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app"
        return options
    }

    private fun initAVChatKit() {
        val config = object : AVChatOptions() {
            override fun logout(context: Context) {
                // 退出登录
                MainActivity.logout(context, true)
            }
        }
        config.entranceActivity = SplashActivity::class.java
        config.notificationIconRes = R.drawable.ic_stat_notify_msg

        // 初始化
        com.netease.nim.avchatkit.ActivityMgr.INST.init(this)
        AVChatKit.init(config)

        // 初始化日志系统
        LogHelper.init()

        // 设置用户相关资料提供者
        AVChatKit.setUserInfoProvider(object : IUserInfoProvider() {
            override fun getUserInfo(account: String): UserInfo {
                return NimUIKit.getUserInfoProvider().getUserInfo(account)
            }

            override fun getUserDisplayName(account: String): String {
                return UserInfoHelper.getUserDisplayName(account)
            }
        })

        // 设置群组成员资料提供者
        AVChatKit.setTeamDataProvider(object : ITeamDataProvider() {
            override fun getDisplayNameWithoutMe(teamId: String, account: String): String {
                return TeamHelper.getDisplayNameWithoutMe(teamId, account)
            }

            override fun getTeamMemberDisplayName(teamId: String, account: String): String {
                return TeamHelper.getTeamMemberDisplayName(teamId, account)
            }
        })
    }

    /**
     * Returns null when either stored value is null or empty, because TextUtils.isEmpty treats
     * both the same. Only when both values are present does it cache the account in DemoCache and
     * build a LoginInfo.
     */
    fun loginInfo(): LoginInfo? {
        val account: String? = getIMUserAccount()
        val token = getIMUserToken()
        return if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            null
        } else {
            // 缓存用户信息
            DemoCache.setAccount(account)
            LoginInfo(account, token)
        }
    }

    /**
     * Reads the account and token again and passes them to NimUIKit.login without the emptiness
     * check that loginInfo makes. If run is given, it receives true on success and false on
     * failure or exception, after any toast. Codes 302 and 422 get their own messages, and any
     * other code is shown inside the generic message.
     */
    fun loginIM(run: ((Boolean) -> Unit)? = null) {
        val info = LoginInfo(getIMUserAccount(), getIMUserToken())
        NimUIKit.login(info, object : RequestCallback<LoginInfo> {
            override fun onSuccess(param: LoginInfo) {
                log("IM 登录成功")
                run?.invoke(true)
            }

            override fun onFailed(code: Int) {
                if (code == 302) {
                    toast("IM 账号密码错误")
                } else if (code == 422) {
                    toast("账号已被封禁")
                } else {
                    toast("IM 登录失败 错误:$code")
                }
                run?.invoke(false)
            }

            override fun onException(exception: Throwable) {
                toast("IM：${exception.message}")
                run?.invoke(false)
            }

        })
    }

    /**
     * Clears the local token, the caches and the red-packet client first. It then signs out of NIM
     * auth and UIKit, and clears the stored user last.
     */
    fun logout() {
        // 清空本地登录数据
        Preferences.saveUserToken("")
        DemoCache.clear()
        NIMRedPacketClient.clear()
        // 网易云信注销登录
        NIMClient.getService(AuthService::class.java).logout()
        NimUIKit.logout()
        // 清除用户信息
        clearUser()
    }

    companion object {

        private var sInstance: APP? = null

        /**
         * Throws NullPointerException if called before onCreate has assigned sInstance.
         */
        fun getInstance(): APP {
            return sInstance!!
        }
    }
}
