/*
 * Account settings screen: it tints the status and title bars, fills the phone and password rows
 * from stored user info, and refills them whenever an UPDATE_ACCOUNT_INFO_EVENT is posted on
 * LiveEventBus. The phone, password and login-setting rows each open their own activity for
 * editing.
 */
package com.ralvero.main.business.vui.activity.setting

import android.content.Intent
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.wellador.base.component.BaseActivity
import com.wellador.base.config.getSpUserInfo
import com.wellador.base.utils.getKtxColor
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.hidePhoneNumber
import com.wellador.common.ext.isEmptyBase

class AccountManagerActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_account_manager_layout
    }

    override fun initData() {

    }

    override fun initView() {

        setStatusColor(R.color.normal_bg, false, 0.2f)

        setTitileText("帐号")
        findViewById<FrameLayout>(R.id.flTitleBar).setBackgroundColor(getKtxColor(R.color.normal_bg))

        // Fills the labels once at startup, because the observer below only covers later changes.
        updateInfo()


        LiveEventBus.get("UPDATE_ACCOUNT_INFO_EVENT", Any::class.java)
            .observe(this){
                updateInfo()
            }


        findViewById<RelativeLayout>(com.ralvero.flying.R.id.rl_phone).setOnClickListener {
              startActivity(Intent(this,BindPhoneActivity::class.java))
        }


        findViewById<RelativeLayout>(com.ralvero.flying.R.id.rl_pwd).setOnClickListener {
               startActivity(Intent(this,SettingPwdActivity::class.java))
        }

        findViewById<RelativeLayout>(com.ralvero.flying.R.id.rl_loginset).setOnClickListener {
               startActivity(Intent(this,LoginConfigActivity::class.java))
        }
    }

    private fun updateInfo() {
        // If no user info is stored, the labels keep their previous text.
        getSpUserInfo()?.let {
            // A leading "86" is stripped before masking, so "8612345678901" becomes "12345678901";
            // a number without that prefix is kept whole.
            findViewById<TextView>(com.ralvero.flying.R.id.tvPhone).text =
                it.telephone?.removePrefix("86")?.hidePhoneNumber()
            findViewById<TextView>(com.ralvero.flying.R.id.tvPwd).text  = if( it.password.isEmptyBase()){
                "未设置"
            }else "已设置"
        }

    }
}
