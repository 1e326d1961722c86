/*
 * Shows two switches that let the user forbid SMS-code login or password login, with at most one
 * turned on by the user's action. The current choice is read from a local preference as a single
 * int. Each switch change rewrites that int and also sets a matching flag on the user's ext
 * record, which is saved through NIMUserUtils.
 */
package com.ralvero.main.business.vui.activity.setting

import android.view.View
import android.widget.TextView
import com.myin.xsy.R
import com.netease.nim.uikit.business.uinfo.NIMUserUtils
import com.netease.nim.uikit.common.ui.widget.SwitchButton
import com.wellador.base.component.BaseActivity
import com.wellador.base.utils.setStatusColor
import com.wellador.common.utils.sys.Prefs

class LoginConfigActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_login_config_layout

    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
        setTitileText("登录设置")
        (findViewById<View>(com.ralvero.flying.R.id.ban_make_sms_login).findViewById<View>(R.id.user_profile_title) as TextView)
                .text = "禁止使用验证码登录"
        (findViewById<View>(com.ralvero.flying.R.id.ban_make_pwd_login).findViewById<View>(R.id.user_profile_title) as TextView)
                .text = "禁止使用密码登录"
        // Both rows use the same inner ids, so each switch is found by first finding its row
        // container and then searching inside it.
        val smsLoginToggle = findViewById<View>(com.ralvero.flying.R.id.ban_make_sms_login).findViewById<SwitchButton>(R.id.user_profile_toggle)
        val pwdLoginToggle = findViewById<View>(com.ralvero.flying.R.id.ban_make_pwd_login).findViewById<SwitchButton>(R.id.user_profile_toggle)
        // 0: no restriction, 1: SMS login banned, 2: password login banned
        val type = Prefs.with("app_sp_name").readInt("login_config", 0)
        val userSet = NIMUserUtils.getExt(com.wellador.base.config.getUserId())
        // A stored 2 checks the password switch and leaves the SMS switch off. A stored 0, or any
        // value other than 1 or 2, leaves both switches off.
        smsLoginToggle.setCheck(type == 1)
        pwdLoginToggle.setCheck(type == 2)
        // Checking this switch unchecks the password switch and stores 1. Unchecking it stores 0
        // no matter what the other switch shows.
        smsLoginToggle.setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                if (checkState) {
                    pwdLoginToggle.setCheck(false)
                    Prefs.with("app_sp_name").writeInt("login_config", 1)
                } else Prefs.with("app_sp_name").writeInt("login_config", 0)
                // Both listeners capture the same userSet object, so each save writes the current
                // value of both flags.
                userSet.allPhoneLogin = checkState
                NIMUserUtils.setExt(userSet)
            }
        })
        pwdLoginToggle.setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                if (checkState) {
                    smsLoginToggle.setCheck(false)
                    Prefs.with("app_sp_name").writeInt("login_config", 2)
                } else Prefs.with("app_sp_name").writeInt("login_config", 0)
                userSet.allPsdLogin = checkState
                NIMUserUtils.setExt(userSet)
            }
        })
    }

    override fun initData() {
    }
}
