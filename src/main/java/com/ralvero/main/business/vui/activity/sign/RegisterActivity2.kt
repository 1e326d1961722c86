/*
 * Registers a user by phone number and SMS code. The phone number arrives as an intent extra, and
 * a code is requested both at startup and from the send button. Every outcome comes back through
 * UserViewModel.uiState, which startObserve turns into loading, countdown, success or error
 * handling. After a code is sent, count() drives a self-rescheduling countdown on the send button.
 * On successful registration the whole activity stack is finished and MainActivity opens.
 */
package com.ralvero.main.business.vui.activity.sign

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import com.myin.xsy.R
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.vm.UserViewModel
import com.ralvero.main.utils.DeviceInfoUtil
import com.wellador.base.component.BaseActivity
import com.wellador.base.lifecycle.KtxManager
import com.wellador.base.utils.secure.LoginPassword
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.loge
import com.wellador.common.ext.setOnClickDelayedListener
import com.wellador.common.ext.startKtxActivity
import com.wellador.common.ext.toast
import com.wellador.common.utils.sys.AppUtils
import kotlinx.android.synthetic.main.activity_register2.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale

@SuppressLint("SetTextI18n")
/**
 * 获取验证码和注册
 */
class RegisterActivity2 : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_register2
    }

    private val mViewModel: UserViewModel by lazy { getViewModel<UserViewModel>() }

    override fun initView() {
        setTitileText("")
        // requestAuthCode and the register params both read phone, so it has to be filled before
        // either runs.
        phone = intent.getStringExtra("phone")
        tv_phone.text=phone
        btn_send.setOnClickDelayedListener {
            requestAuthCode()
        }
        tv_register.setOnClickDelayedListener {
            val smsCode=tv_code.text.toString()
            // Only empty input is rejected here; the code's length is not checked.
            if (smsCode.isEmptyBase()){
                toast("请填写6位验证码")
                return@setOnClickDelayedListener
            }
            val params: HashMap<String, String> = HashMap()
            params["userType"] = "0"
            params["telephone"] = phone
            // The password is built by the app from LoginPassword.getPsw(6) and passed through
            // encodeMd5, so the user never types one.
            val password = LoginPassword.encodeMd5(LoginPassword.getPsw(6))
            params["password"] = password
            params["smsCode"] = smsCode
            params["type"] = "0"
            params["areaCode"] = "86"
            params["nickname"] = phone
            params["sex"] = "1"
            params["birthday"] = ""
            params["xmppVersion"] = "1"
            params["countryId"] = ""
            params["provinceId"] = ""
            params["cityId"] = ""
            params["areaId"] = ""
            params["isSmsRegister"] = "1"
            params["apiVersion"] = AppUtils.getVersionCode(this).toString()
            params["model"] = DeviceInfoUtil.getModel()
            params["osVersion"] = DeviceInfoUtil.getOsVersion()
            params["serial"] = DeviceInfoUtil.getDeviceId()

            // The register result is not returned here; it arrives later through uiState in
            // startObserve.
            mViewModel.register(params)
        }
    }

    /**
     * When true, a countdown chain is already running, and startObserve will not start a second
     * one.
     */
    private var counting= false
    private var phone=""
    override fun initData() {
        requestAuthCode()
    }

    private var count = 60
    /**
     * Each call shows the remaining seconds and re-posts itself one second later. Starting at 60,
     * the button shows 60S down to 1S. The next call sees 0, resets count to 60 and re-enables the
     * button, so it stays locked for about a minute.
     */
    private fun count() {
        if (!counting){
            counting=true
            btn_send.setEnabled(false)
        }
        if (count == 0) {
            count = 60
            counting = false
            btn_send.setText("获取验证码")
            btn_send.setEnabled(true)
        } else {
            btn_send.setText(count.toString() + "S")
            count--
            btn_send.postDelayed({ count() }, 1000)
        }
    }


    override fun startObserve() {
        mViewModel.uiState.observe(this, Observer {
            // The flags are checked independently, so one state can trigger several branches.
            if (it.showProgress)showLoading()
            if (it.sendCode){
                closeLoading()
                btn_send.setEnabled(false)
                if (!counting) count()
            }
            if (it.loginData!=null){
                closeLoading()
                toast("注册成功")
                // Other activities are finished before MainActivity starts, so back does not
                // return to sign-in screens.
                KtxManager.finishAllActivity()
                startKtxActivity<MainActivity>()
                finish()
            }
            if (it.showError!=null){
                closeLoading()
                it.showError.loge()
                toast(it.showError)
            }
        })
    }

    private fun requestAuthCode() {
        val params = HashMap<String, String>()
        // Only the language code of the default locale is sent, for example "zh".
        val country: Locale = Locale.getDefault()
        val language = country.language
        params["language"] = language
        params["areaCode"] = "86"
        params["telephone"] = phone
        params["isRegister"] = "1"
        params["version"] = "1"
        mViewModel.sendCode(params)
    }
}
