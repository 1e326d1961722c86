/*
 * Binds four switches to notification settings. Three of them edit one shared
 * StatusBarNotificationConfig; after each change it is saved through UserPreferences and passed to
 * NIMClient. Each of those three also copies its value into a flag on the user's ext record, which
 * is saved with NIMUserUtils.setExt. The group-message switch only touches the ext record.
 */
package com.ralvero.main.business.vui.activity.setting

import android.view.View
import com.myin.xsy.R
import com.netease.nim.demo.config.preference.UserPreferences
import com.netease.nim.uikit.business.uinfo.NIMUserUtils
import com.netease.nim.uikit.common.ui.widget.SwitchButton
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.wellador.base.component.BaseActivity
import com.wellador.base.utils.setStatusColor
import kotlinx.android.synthetic.main.activity_notification_layout.*

class NotificationConfigActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_notification_layout

    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
        setTitileText("消息通知")
        // 新消息
        val config: StatusBarNotificationConfig = UserPreferences.getStatusConfig()
        // The switch means notifications are allowed, which is the opposite of downTimeToggle. A
        // config with downTimeToggle true shows the switch off, and turning the switch on stores
        // false.
        t_notif.setCheck(!config.downTimeToggle)
        val userSet = NIMUserUtils.getExt(com.wellador.base.config.getUserId())
        t_notif.setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                config.downTimeToggle = !checkState
                // Each change is written to UserPreferences and then passed to NIMClient. The
                // vibration and ring switches repeat these same two steps.
                UserPreferences.setStatusConfig(config)
                NIMClient.updateStatusBarNotificationConfig(config)
                userSet.allowNot = checkState
                NIMUserUtils.setExt(userSet)
            }
        })
        //是否震动
        t_vibration.setCheck(config.vibrate)
        t_vibration.setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                config.vibrate = checkState
                UserPreferences.setStatusConfig(config)
                NIMClient.updateStatusBarNotificationConfig(config)
                userSet.openShake = checkState
                NIMUserUtils.setExt(userSet)
            }
        })
        //是否声音
        t_ring.setCheck(config.ring)
        t_ring.setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                config.ring = checkState
                UserPreferences.setStatusConfig(config)
                NIMClient.updateStatusBarNotificationConfig(config)
                userSet.openVoice = checkState
                NIMUserUtils.setExt(userSet)
            }
        })
        // 群组消息提醒
        t_team_notif.setCheck(userSet.allowSysNot)
        t_team_notif.setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                userSet.allowSysNot = checkState
                NIMUserUtils.setExt(userSet)
            }
        })
    }

    override fun initData() {
    }

}
