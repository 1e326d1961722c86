/*
 * Phone-number login screen with two modes, SMS code and password, chosen by a stored login_config
 * value and, when both are allowed, switched by the user. Click handlers check the input fields
 * and call UserViewModel. Every result comes back through the single uiState observer, which
 * starts the next request. Password login runs getLoginCode, then either uploadLoginKey or
 * getLoginPrivateKey, then login. The SMS button runs verifyPhone, then sendCode, then a 60-second
 * countdown. The map field is filled by the login click and read again later by the observer, so
 * that click must come first.
 */
package com.ralvero.main.business.vui.activity.sign

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.vm.UserViewModel
import com.ralvero.main.ext.setPrivacy
import com.ralvero.main.utils.DeviceInfoUtil
import com.wellador.base.component.BaseActivity
import com.wellador.base.config.putUserId
import com.wellador.base.lifecycle.KtxManager
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.isMobileNo
import com.wellador.common.ext.loge
import com.wellador.common.ext.setKtxVisible
import com.wellador.common.ext.setOnClickDelayedListener
import com.wellador.common.ext.toast
import com.wellador.common.utils.sys.Prefs
import kotlinx.android.synthetic.main.activity_login_layout.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

/***
 * 手机号登录页面
 *
 */
class LoginActivity : BaseActivity() {

    /**
     * Set on the first countdown tick and checked so the send button is disabled only once per
     * countdown.
     */
    private var counting = false
    /**
     * Seconds left on the send button; count() decrements it each tick and resets it to 60 when it
     * reaches zero.
     */
    private var count = 60
    private val mViewModel by viewModel<UserViewModel>()
    private var isSmsLogin = true;//是否是验证码登录 true：验证码登录 false：密码登录
    /**
     * Read only when the observer handles showErrorLoginThrid; missing keys give null extras to
     * RegisterActivity.
     */
    val thirdPartyMap = HashMap<String, String>()
    val map = HashMap<String, String>()

    override fun layoutId() = R.layout.activity_login_layout

    override fun initView() {
        onParseIntent()
        tvPrivacy.setPrivacy()
        // Any value other than 1 or 2, including the default 0, keeps SMS mode and leaves the
        // toggle button visible.
        val loginType = Prefs.with("app_sp_name").readInt("login_config", 0)
        if(loginType == 1){//只支持密码登录
            isSmsLogin=false
            pass_login_btn.visibility=View.GONE
        }else if(loginType == 2){//只支持验证码登录
            isSmsLogin=true
            pass_login_btn.visibility=View.GONE
        }
        smsLayout.setKtxVisible(isSmsLogin)
        et_pwd.setKtxVisible(!isSmsLogin)
        tv_register.setOnClickDelayedListener {
            startActivity(Intent(this,RegisterActivity::class.java))
        }

        forget_password_btn.setOnClickDelayedListener {
            startActivity(Intent(this,ResetPwdActivity::class.java))
        }
        // Prefills the number that the observer saves after a successful getLoginCode.
        et_phone.setText(Prefs.with("app_sp_name").read("login_phone"))
        pass_login_btn.setOnClickListener {
            isSmsLogin=!isSmsLogin
            smsLayout.setKtxVisible(isSmsLogin)
            et_pwd.setKtxVisible(!isSmsLogin)
            // The label names the mode the next tap switches to, not the current one.
            pass_login_btn.text = if (isSmsLogin) "密码登录" else "验证码登录"

        }
        // Does not send a code directly: the observer calls requestAuthCode only after a
        // verifyPhone result arrives.
        btn_send.setOnClickDelayedListener {
            val phone = et_phone.text.toString().trim()
            if (phone.isEmptyBase()) {
                toast("请填写手机号")
                return@setOnClickDelayedListener
            }
            mViewModel.verifyPhone(
                hashMapOf(
                    "telephone" to phone,
                    "areaCode" to "86",
                    "verifyType" to "1"
                )
            )
        }
        tv_login.setOnClickDelayedListener {
            val phone = et_phone.text.toString()
            if (phone.isEmptyBase()) {
                toast("请填写登录账号")
                return@setOnClickDelayedListener
            }
            // Filled before the mode branch because the password path reuses this field map later
            // in the observer's login call.
            map["telephone"] = phone
            map["xmppVersion"] = "1"
            // mode
            map["model"] = DeviceInfoUtil.getModel()
            // os_version
            map["osVersion"] = DeviceInfoUtil.getOsVersion()
            // device_id
            map["serial"] = DeviceInfoUtil.getDeviceId()
            map["area"] = "86"
            if(!isSmsLogin){//密码登录
                val pwd = et_pwd.text.toString()
                if (pwd.isEmptyBase()) {
                    toast("请填写登录密码")
                    return@setOnClickDelayedListener
                }
                // Only starts the key chain; the actual login request is made by the observer once
                // a private key arrives.
                mViewModel.getLoginCode(phone, pwd)
            }else{//验证码登录
                val sms = et_sms.text.toString()
                if (sms.isEmptyBase()) {
                    toast("请填写验证码")
                    return@setOnClickDelayedListener
                }
                mViewModel.smsLogin(map, phone, sms)
            }
        }
    }

    override fun initData() {

    }

    /**
     * 请求验证码
     */
    fun requestAuthCode() {
        val params = HashMap<String, String>()
        val locale = Locale.getDefault()
        // Default locale language code, for example "zh" on a Chinese-language device.
        val language = locale.language
        params["language"] = language
        params["areaCode"] = "86"
        params["telephone"] = et_phone.text.toString().trim()
        params["isRegister"] = "0"
        params["version"] = "1"
        mViewModel.sendCode(params)
    }


    /**
     * Reschedules itself every second with postDelayed. Starting from 60, the first call shows
     * "60S", and the call 60 seconds later sees 0. It then restores the label, resets count to 60
     * and re-enables the button only if the field holds a valid mobile number.
     */
    fun count() {
        if (!counting) {
            counting = true
            btn_send.isEnabled = false
        }
        if (count == 0) {
            btn_send.text = "获取验证码"
            count = 60
            btn_send.isEnabled = et_phone.text?.toString().isMobileNo()
        } else {
            btn_send.text = count.toString() + "S"
            count--
            btn_send.postDelayed({ count() }, 1000)
        }
    }

    override fun startObserve() {
        // Each state field is checked on its own, so a single emission can trigger several
        // branches. Every result branch closes the loading indicator that showProgress opened.
        mViewModel.uiState.observe(this, Observer {
            if (it.showProgress) {
                showLoading()
            }
            it.getLoginCode?.let { data ->
                closeLoading()
                putUserId(data.userId)
                //登录成功，保存手机号
                Prefs.with("app_sp_name").write("login_phone",et_phone.text.toString())
                // After an upload the observer repeats getLoginCode (see the uploadLoginKey
                // branch), so a later response that carries a code reaches the private-key branch.
                if (data.code.isEmptyBase()) {//秘钥为空，上传秘钥
                    mViewModel.uploadLoginKey(data.userId)
                } else {//秘钥不为空，直接获取私钥
                    mViewModel.getLoginPrivateKey(data.userId, data.code)
                }
            }
            it.getLoginPrivateKey?.let {data->
                closeLoading()
                mViewModel.login(map, data)
            }
            if (it.uploadLoginKey) {
                closeLoading()
                // Reads the fields again, so text edited during the chain changes the repeated
                // request.
                mViewModel.getLoginCode(et_phone.text.toString(), et_pwd.text.toString())

            }
            if (it.verifyPhone) {
                closeLoading()
                requestAuthCode()
            }
            if (it.sendCode) {
                closeLoading()
                btn_send.isEnabled = false
                count()
            }
            it.loginData?.let {
                closeLoading()
                // The event is posted before every activity is finished, and MainActivity is then
                // started as the new screen.
                LiveEventBus.get<Any>("UPDATE_LOGIN_SUCC_EVENT").post(Any())
                KtxManager.finishAllActivity()
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            it.showErrorLoginThrid?.let {
                closeLoading()
                // Opens registration in bind mode, carrying the third-party face, open_id and type
                // values.
                startActivity(Intent(this, RegisterActivity::class.java).apply {
                    putExtra("isBind", true)
                    putExtra("face", thirdPartyMap["face"])
                    putExtra("open_id", thirdPartyMap["open_id"])
                    putExtra("type", thirdPartyMap["type"])
                })
            }
            it.showError?.let {
                closeLoading()
                it.loge()
                toast(it)
            }
        })
    }

    companion object {
        private const val KICK_OUT = "KICK_OUT"
        private const val KICK_OUT_DESC = "KICK_OUT_DESC"

        @JvmStatic
        fun start(context: Context) {
            // Plain entry point with no kick-out dialog.
            start(context, false, "")
        }

        @JvmStatic
        fun start(context: Context, kickOut: Boolean, kickOutDesc: String) {
            val intent = Intent(context, LoginActivity::class.java)
            // CLEAR_TOP removes activities above an existing LoginActivity. With SINGLE_TOP, an
            // instance already on top receives the intent through onNewIntent instead of being
            // recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(KICK_OUT, kickOut)
            intent.putExtra(KICK_OUT_DESC, kickOutDesc)
            context.startActivity(intent)
        }
    }

    private fun onParseIntent() {
        // Runs from initView, so the dialog is shown only when the activity is created with the
        // kick-out flag set.
        val kickOut = intent.getBooleanExtra(KICK_OUT, false)
        if (!kickOut) {
            return
        }
        val desc = intent.getStringExtra(KICK_OUT_DESC)
        // A non-empty description from the caller is shown as the dialog message.
        if (!TextUtils.isEmpty(desc)) {
            EasyAlertDialogHelper.showOneButtonDiolag(
                this@LoginActivity,
                getString(R.string.kickout_notify),
                desc,
                getString(R.string.ok),
                true,
                null
            )
        } else {
            val kickedClientType =
                NIMClient.getService(AuthService::class.java).kickedClientType
            val customClientType =
                NIMClient.getService(AuthService::class.java).kickedCustomClientType

            // Without a description, the dialog falls back to the generic kick-out text resource.
            EasyAlertDialogHelper.showOneButtonDiolag(
                this@LoginActivity,
                getString(R.string.kickout_notify),
                getString(R.string.kickout_content),
                getString(R.string.ok), true, null
            )
        }
    }
}
