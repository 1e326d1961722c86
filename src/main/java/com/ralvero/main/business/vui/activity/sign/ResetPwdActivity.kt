/*
 * Runs a password-reset screen: one button asks the view model to send an SMS code for the entered
 * phone, and another submits the phone, the code and the MD5-hashed new password. Results come
 * back through uiState, observed in startObserve, which handles progress, success and error. A
 * successful code send starts count(), which reposts itself every second on the send button. A
 * successful reset clears the stored user and closes the screen.
 */
package com.ralvero.main.business.vui.activity.sign

import androidx.lifecycle.Observer
import com.myin.xsy.R
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.BaseActivity
import com.wellador.base.config.clearUser
import com.wellador.base.utils.secure.LoginPassword
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.isMobileNo
import com.wellador.common.ext.loge
import com.wellador.common.ext.setOnClickDelayedListener
import com.wellador.common.ext.toast
import kotlinx.android.synthetic.main.activity_reset_pwd2.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.HashMap
import java.util.Locale

class ResetPwdActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_reset_pwd2
    private var counting = false
    /**
     * Seconds left. count() shows the value and then decrements it, so the label runs from 60S
     * down to 1S, and the value is reset to 60 when it reaches zero.
     */
    private var count = 60
    private val mViewModel: UserViewModel by viewModel()
    override fun initView() {
        setTitileText("")
        btn_send.setOnClickDelayedListener {
            val phone = et_phone.text.toString().trim()
            if (phone.isEmptyBase()) {
                toast("请填写手机号")
                return@setOnClickDelayedListener
            }
            requestAuthCode(phone)
        }
        tv_commit.setOnClickDelayedListener {
            val account = et_phone.text.toString()
            val sms = et_sms.text.toString()
            val pwd = et_pwd.text.toString()
            if (account.isEmptyBase()) {
                toast("请填写账号")
                return@setOnClickDelayedListener
            }
            if (sms.isEmptyBase()) {
                toast("请填写验证码")
                return@setOnClickDelayedListener
            }
            if (pwd.isEmptyBase()) {
                toast("请填写密码")
                return@setOnClickDelayedListener
            }
            val map = HashMap<String,String>()
            map["telephone"] = account
            map["randcode"] = sms
            // Only the MD5 encoding of the new password goes into the request, not the raw text.
            map["newPassword"] = LoginPassword.encodeMd5(pwd)
            // The area code is fixed to 86 here and in requestAuthCode.
            map["areaCode"] = "86"
            mViewModel.changePwd(map)
        }
    }

    private fun requestAuthCode( phone: String) {
        val params = HashMap<String, String>()
        params["language"] = Locale.getDefault().language
        params["areaCode"] = "86"
        params["telephone"] = phone
        params["isRegister"] = "0"
        params["version"] = "1"
        mViewModel.sendCode(params)
    }

    override fun initData() {
    }

    // Countdown on the send button, one tick per second until it can be pressed again
    private fun count() {
        if (!counting) {
            counting = true
            btn_send.isEnabled = false
        }
        // Example: the tick at count 1 shows "1S" and drops the count to 0. The next tick lands
        // here, restores the label and re-enables the button only if the phone field passes
        // isMobileNo.
        if (count == 0) {
            btn_send.text = "获取验证码"
            count = 60
            btn_send.isEnabled = et_phone.text?.toString().isMobileNo()
        } else {
            btn_send.text = "${count}S"
            count--
            btn_send.postDelayed({
                count()
            }, 1000)
        }
    }

    override fun startObserve() {
        // The checks below do not exclude each other, so one state can trigger several of them.
        mViewModel.uiState.observe(this, Observer { it ->
            if (it.showProgress) showLoading()
            if (it.changePwd) {
                closeLoading()
                toast("密码重置成功")
                clearUser()
                finish()
            }
            if (it.sendCode) {
                closeLoading()
                toast("发送成功")
                btn_send.isEnabled = false
                count()
            }
            // A non-null error hides the loading indicator, logs the error and shows it as a
            // toast.
            when (val err = it.showError) {
                null -> {
                }
                else -> {
                    closeLoading()
                    err.loge()
                    toast(err)
                }
            }
        })
    }
}
