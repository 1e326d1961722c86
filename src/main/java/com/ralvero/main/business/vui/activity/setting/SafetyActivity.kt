/*
 * Shows a security settings screen: it styles the status bar, sets a title and sends each of three
 * rows to its own password screen.
 */
package com.ralvero.main.business.vui.activity.setting

import android.content.Intent
import com.myin.xsy.R
import com.ralvero.main.business.vui.activity.sign.ResetPwdActivity
import com.wellador.base.component.BaseActivity
import com.wellador.base.utils.setStatusColor
import kotlinx.android.synthetic.main.activity_safety_layout.*

class SafetyActivity : BaseActivity() {

    // Supplies the layout that holds the tvForgetPwd, tvChangePayPwd and tvforgetPayPwd views used
    // in initView.
    override fun layoutId(): Int {
        return R.layout.activity_safety_layout
    }

    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
        setTitileText("安全")
        // Each row starts its screen with a plain Intent and no extras, so the target activities
        // get no data from here.
        tvForgetPwd.setOnClickListener {
            //忘记密码
            startActivity(Intent(this, ResetPwdActivity::class.java))
        }
        tvChangePayPwd.setOnClickListener {
            //修改交易密码
            startActivity(Intent(this, ChangePayPasswordActivity::class.java))
        }
        tvforgetPayPwd.setOnClickListener {
            //忘记交易密码
            startActivity(Intent(this, ForgetPayPasswordActivity::class.java))
        }
    }

    override fun initData() {

    }

}
