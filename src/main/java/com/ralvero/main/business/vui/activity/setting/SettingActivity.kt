/*
 * Builds the settings screen. initView styles the title bar and wires each row to either a
 * confirmation dialog or another settings activity, then asks the messaging SDK for the local
 * cache size. The logout, cache-clearing and chat-clearing rows each act only from doOkAction, and
 * their cancel handlers do nothing. getCacheSize and clearCache work on the same thumbnail, image
 * and audio cache directories through MiscService. Both return through asynchronous callbacks that
 * write the tvCacheSize label.
 */
package com.ralvero.main.business.vui.activity.setting

import android.content.Intent
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.myin.xsy.R
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.misc.DirCacheFileType
import com.netease.nimlib.sdk.misc.MiscService
import com.netease.nimlib.sdk.msg.MsgService
import com.ralvero.main.business.vui.activity.MainActivity
import com.wellador.base.component.BaseActivity
import com.wellador.base.utils.getKtxColor
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.setOnClickDelayedListener
import com.wellador.common.ext.toast

class SettingActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_setting_layout
    }

    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
        // The title bar gets the same normal_bg colour as the status bar on the line above, so the
        // two read as one strip.
        findViewById<FrameLayout>(R.id.flTitleBar).setBackgroundColor(getKtxColor(R.color.normal_bg))
        setTitileText("设置")
        findViewById<TextView>(com.ralvero.flying.R.id.tv_logout).setOnClickDelayedListener {
            val offlineDialog = EasyAlertDialogHelper.createOkCancelDiolag(this,
                null,
                "您确定退出登录吗？",
                getString(R.string.ok),
                getString(R.string.cancel),
                true,
                object : EasyAlertDialogHelper.OnDialogActionListener {

                    override fun doCancelAction() {}

                    // Logout runs before finish(), so MainActivity.logout receives a live activity
                    // as its context; the false argument is passed through unchanged.
                    override fun doOkAction() {
                        MainActivity.logout(this@SettingActivity,false)
                        finish()
                    }
                })
            offlineDialog.show()
        }


        findViewById<RelativeLayout>(com.ralvero.flying.R.id.rl_clear).setOnClickDelayedListener {
            val clearDialog = EasyAlertDialogHelper.createOkCancelDiolag(this,
                null,
                "您确定清理本地缓存吗？",
                getString(R.string.ok),
                getString(R.string.cancel),
                true,
                object : EasyAlertDialogHelper.OnDialogActionListener {

                    override fun doCancelAction() {}

                    // Clearing goes through clearCache, so the size label is reset only after the
                    // SDK reports success.
                    override fun doOkAction() {
                        clearCache()
                    }
                })
            clearDialog.show()
        }


        findViewById<TextView>(com.ralvero.flying.R.id.tv_clear_chat).setOnClickDelayedListener {
            val clearDialog = EasyAlertDialogHelper.createOkCancelDiolag(this,
                null,
                "您确定清理所有聊天记录吗？",
                getString(R.string.ok),
                getString(R.string.cancel),
                true,
                object : EasyAlertDialogHelper.OnDialogActionListener {

                    override fun doCancelAction() {}

                    override fun doOkAction() {
                        // This empties the SDK's message database at once. There is no callback
                        // here, so nothing on screen confirms that it finished.
                        NIMClient.getService(MsgService::class.java).clearMsgDatabase(true)
                    }
                })
            clearDialog.show()
        }
        // The remaining rows only open their own activities with no extras, and this screen stays
        // in the back stack beneath them.
        findViewById<TextView>(com.ralvero.flying.R.id.tvAccount).setOnClickDelayedListener {
            startActivity(Intent(this, AccountManagerActivity::class.java))
        }
        findViewById<TextView>(com.ralvero.flying.R.id.tv_noti).setOnClickDelayedListener {
            startActivity(Intent(this, NotificationConfigActivity::class.java))
        }
        findViewById<TextView>(com.ralvero.flying.R.id.tv_general).setOnClickDelayedListener {
            startActivity(Intent(this, UniversalConfigActiivty::class.java))
        }
        findViewById<TextView>(com.ralvero.flying.R.id.tv_privete).setOnClickDelayedListener {
            startActivity(Intent(this, PrivacyConfigActivity::class.java))
        }
        findViewById<TextView>(com.ralvero.flying.R.id.tv_changepwd).setOnClickDelayedListener {
            startActivity(Intent(this, ChangeAccountActivity::class.java))
        }
        findViewById<TextView>(com.ralvero.flying.R.id.tv_cancellation).setOnClickDelayedListener {
            startActivity(Intent(this, LogoutActivity::class.java))
        }
        // The size is requested on every initView call. The label keeps its layout text until the
        // callback arrives.
        getCacheSize()
    }

    /**
     * Keep this directory list identical to the one in getCacheSize, or the "0.0M" written after
     * success would not match what a fresh size query returns.
     */
    fun clearCache() {
        val dirTypes: MutableList<DirCacheFileType> = ArrayList()
        dirTypes.add(DirCacheFileType.THUMB)
        dirTypes.add(DirCacheFileType.IMAGE)
        dirTypes.add(DirCacheFileType.AUDIO)
        NIMClient.getService(MiscService::class.java).clearDirCache(dirTypes, 0, 0)
            .setCallback(object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    toast("清除成功")
                    // The label is set directly to zero rather than by calling getCacheSize again.
                    findViewById<TextView>(com.ralvero.flying.R.id.tvCacheSize).text = "0.0M"
                }

                // On failure or exception neither a toast nor a label change happens, so the old
                // size stays visible.
                override fun onFailed(code: Int) {}
                override fun onException(exception: Throwable) {}
            })
    }
    /**
     * This sums the same three directory types that clearCache removes.
     */
    private fun getCacheSize() {
        val dirTypes: MutableList<DirCacheFileType> = ArrayList()
        dirTypes.add(DirCacheFileType.THUMB)
        dirTypes.add(DirCacheFileType.IMAGE)
        dirTypes.add(DirCacheFileType.AUDIO)
        NIMClient.getService(MiscService::class.java).getSizeOfDirCache(dirTypes, 0, 0)
            .setCallback(object : RequestCallback<Long> {
                // Worked example: 3,145,728 bytes / 1024 / 1024 = 3.0, which displays as "3.0M";
                // 1,572,864 bytes displays as "1.5M". Float division keeps the fraction before
                // %.1f rounds it.
                override fun onSuccess(param: Long) {
                    // bytes shown as megabytes
                    findViewById<TextView>(com.ralvero.flying.R.id.tvCacheSize).text = String.format("%.1fM",param/1024f/1024)
                }

                override fun onFailed(code: Int) {}
                override fun onException(exception: Throwable?) {}
            })
    }

    /**
     * All setup happens in initView, so this hook is left empty.
     */
    override fun initData() {
    }
}
