/*
 * Lets a user request an SMS verification code for a phone number, then submit that code to reset
 * the pay password. Both buttons check the phone field before calling the shared UserViewModel.
 * Results come back through uiState: a sent code starts a one-second countdown on the send button,
 * and a successful reset passes false to putPayPssword and opens ChangePayPasswordActivity.
 */
package com.ralvero.main.business.vui.activity.setting

import android.content.Intent
import androidx.lifecycle.Observer
import com.myin.xsy.R
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.BaseActivity
import com.wellador.base.config.putPayPssword
import com.wellador.base.config.getToken
import com.wellador.base.utils.secure.MAC
import com.wellador.base.utils.secure.MD5
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.isMobileNo
import com.wellador.common.ext.loge
import com.wellador.common.ext.toast
import kotlinx.android.synthetic.main.activity_forget_pay_pass.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale

/**
 * 找回支付密码
 */
class ForgetPayPasswordActivity : BaseActivity() {
    /**
     * Created lazily on first use, so the click handlers and the observer share one instance.
     */
    private val mViewModel by lazy {
        getViewModel<UserViewModel>()
    }

    override fun layoutId(): Int {
        return R.layout.activity_forget_pay_pass
    }

    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)

        setTitileText("找回密码")

        btn_send.setOnClickListener {
            sendSms()
        }

        queren.setOnClickListener {
            val phone = telephone.text.toString()
            val code = etCode.text.toString()

            if (phone.isEmptyBase()) {
                toast("请输入手机号")
                return@setOnClickListener
            }

            if (!phone.isMobileNo()) {
                toast("手机号格式有误")
                return@setOnClickListener
            }

            if (code.isEmptyBase()) {
                toast("请输入验证码")
                return@setOnClickListener
            }

            // the MAC key is the MD5 of the entered verification code
            val mdCode = MD5.encrypt(code)
            // The current millisecond time is used as the salt, so two submissions of the same
            // code give different MACs. The salt is also sent in plain form next to the MAC.
            var current = System.currentTimeMillis()
            val salt = current.toString()
            // The signed bytes are the string literal, user id, token and salt joined in that
            // order, and the MD5 of the code is the key.
            var mac = MAC.encodeBase64(("YOUR_APP_SECRET" +
                    com.wellador.base.config.getUserId() +
                    getToken() +
                    salt).toByteArray(), mdCode)
            var params =
                hashMapOf("salt" to salt, "mac" to mac)
            mViewModel.resetPayPassword(params)

        }
    }


    private fun sendSms() {
        val phone = telephone.text.toString()
        if (phone.isEmptyBase()) {
            toast("请输入手机号")
            return
        }

        if (!phone.isMobileNo()) {
            toast("手机号格式有误")
            return
        }

        var params = HashMap<String, String>()
        // Takes the device locale's language code, for example "zh".
        params["language"] = Locale.getDefault().language
        params["areaCode"] = "86"
        params["telephone"] = phone
        params["isRegister"] = "0"
        params["version"] = "1"
        mViewModel.sendCode(params, true)

    }

    override fun initData() {

    }

    override fun startObserve() {
        // These when blocks are checked separately, so one state can show the loading dialog and
        // also reach a result branch. showError is checked last.
        mViewModel.uiState.observe(this, Observer {
            when {
                it.showProgress -> showLoading()
            }

            when {
                it.resetPayPassword -> {
                    closeLoading()
                    putPayPssword(false)
                    startActivity(Intent(this, ChangePayPasswordActivity::class.java))
                    // finish removes this screen from the back stack, so going back from the
                    // change screen does not return here.
                    finish()
                }
            }
            when {
                it.sendCode -> {
                    closeLoading()
                    toast("发送成功")
                    btn_send.isEnabled = false
                    count()
                }
            }
            it.showError?.apply {
                closeLoading()
                toast(this)
                loge()
            }
        })
    }


    private var count = 60
    private var counting: Boolean = false
    /**
     * Shows the seconds left, then calls itself again one second later. Starting from 60, the
     * button reads "60S" down to "1S". On the 61st call the count is 0, so the label is restored
     * and the count goes back to 60. The button is enabled again only if the phone field still
     * holds a valid mobile number.
     */
    private fun count() {
        if (!counting) {
            counting = true
            btn_send.isEnabled = false
        }
        if (count == 0) {
            btn_send.text = "获取验证码"
            count = 60
            btn_send.isEnabled = telephone.text.toString().isMobileNo()
            return
        }
        btn_send.text = "${count}S"
        count--

        btn_send.postDelayed({
            count()
        }, 1000)

    }
}
