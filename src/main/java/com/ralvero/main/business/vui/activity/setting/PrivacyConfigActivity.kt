/*
 * Shows six privacy switches for the current user, each loaded from one settings object fetched
 * once with NIMUserUtils.getExt. Every switch's change listener writes its new state into that
 * same shared object and passes the whole object to NIMUserUtils.setExt, so each save carries all
 * six flags as they currently stand in memory. All switch states are set before any listener is
 * attached.
 */
package com.ralvero.main.business.vui.activity.setting

import android.view.View
import com.myin.xsy.R
import com.netease.nim.uikit.business.uinfo.NIMUserUtils
import com.netease.nim.uikit.common.ui.widget.SwitchButton
import com.wellador.base.component.BaseActivity
import com.wellador.base.utils.setStatusColor

class PrivacyConfigActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_private_config_layout


    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
        setTitileText("隐私设置")
        // Read only once and captured by all six listeners, so later changes to the stored
        // settings made outside this screen are not picked up here and would be overwritten by the
        // next toggle.
        val userSet = NIMUserUtils.getExt(com.wellador.base.config.getUserId());
        // The id-to-field pairing here (t_toggle1 allowQr through t_toggle6 invteJoinTeamNeedVer)
        // must match the pairing in the listeners below, or a switch would show one flag and save
        // another.
        this.findViewById<SwitchButton>(com.ralvero.flying.R.id.t_toggle1).setCheck(userSet.allowQr)
        this.findViewById<SwitchButton>(com.ralvero.flying.R.id.t_toggle2).setCheck(userSet.allowCard)
        this.findViewById<SwitchButton>(com.ralvero.flying.R.id.t_toggle3).setCheck(userSet.allowTeamAdd)
        this.findViewById<SwitchButton>(com.ralvero.flying.R.id.t_toggle4).setCheck(userSet.allowPhoneSearch)
        this.findViewById<SwitchButton>(com.ralvero.flying.R.id.t_toggle5).setCheck(userSet.messageEncryTrans)
        this.findViewById<SwitchButton>(com.ralvero.flying.R.id.t_toggle6).setCheck(userSet.invteJoinTeamNeedVer)
        // Registered only after every setCheck above, so setting the initial states cannot reach
        // these listeners and start a save.
        findViewById<SwitchButton>(com.ralvero.flying.R.id.t_toggle1).setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                // Changes the shared object in place before saving, so later saves from other
                // switches keep this value.
                userSet.allowQr = checkState
                NIMUserUtils.setExt(userSet)
            }

        })
        findViewById<SwitchButton>(com.ralvero.flying.R.id.t_toggle2).setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                userSet.allowCard = checkState
                NIMUserUtils.setExt(userSet)
            }

        })
        findViewById<SwitchButton>(com.ralvero.flying.R.id.t_toggle3).setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                userSet.allowTeamAdd = checkState
                NIMUserUtils.setExt(userSet)
            }

        })
        findViewById<SwitchButton>(com.ralvero.flying.R.id.t_toggle4).setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                userSet.allowPhoneSearch = checkState
                NIMUserUtils.setExt(userSet)
            }

        })
        findViewById<SwitchButton>(com.ralvero.flying.R.id.t_toggle5).setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                userSet.messageEncryTrans = checkState
                NIMUserUtils.setExt(userSet)
            }

        })
        findViewById<SwitchButton>(com.ralvero.flying.R.id.t_toggle6).setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                userSet.invteJoinTeamNeedVer = checkState
                NIMUserUtils.setExt(userSet)
            }

        })
    }

    /**
     * Empty because all loading and wiring happens in initView.
     */
    override fun initData() {

    }
}
