/*
 * Lets a signed-in user set a new login password after verifying the stored phone number with an
 * SMS code. Clicks send requests through the view model, and the uiState observer reacts by
 * showing loading, errors, the success dialog or the resend countdown. A password change is only
 * requested after a code send has succeeded. On success the stored user is cleared, every activity
 * finishes and the login screen opens.
 */
package com.ralvero.main.business.vui.activity.sign

import android.content.Intent
import android.text.InputType

import com.myin.xsy.R
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.BaseActivity
import com.wellador.base.config.clearUser
import com.wellador.base.config.getSpUserPhone
import com.wellador.base.dialog.showMsgDialog
import com.wellador.base.lifecycle.KtxManager
import com.wellador.common.ext.hidePhoneNumber
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.loge
import com.wellador.common.ext.setOnClickDelayedListener
import com.wellador.common.ext.toast
import com.wellador.common.utils.character.MD5Base

import kotlinx.android.synthetic.main.activity_forget_pwd.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePwdActivity:BaseActivity() {

    //是否正在倒数
    private var counting = false
    //发送验证码
    private var isSendCode = false
    //是否显示密码
    private var showPwd = false

    private val mViewModel: UserViewModel by viewModel()

    //倒数秒数
    private var count = 60

    override fun layoutId(): Int = R.layout.activity_forget_pwd

    override fun initView() {
        setTitileText("登录密码")

        tvPhone.text = "设置密码需先验证您的手机号${getSpUserPhone().hidePhoneNumber()}"
        send_code.setOnClickListener {
            // The phone comes from stored user data, not from input; the result arrives later as
            // uiState.sendCode.
            mViewModel.sendCode(hashMapOf("phone" to getSpUserPhone(),"verifyWay" to "3"))
        }

        reveal.setOnClickListener {
            showPwd = !showPwd
            reveal.setImageResource(if(showPwd) R.mipmap.zhengyan else R.mipmap.biyan)
            if (showPwd) etPwd.inputType = InputType.TYPE_CLASS_TEXT
            else etPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }


        tv_next.setOnClickDelayedListener{
            val code = etCode.text.toString()
            // Until a code has been sent, this only checks that the code field is filled and sends
            // nothing; afterwards only the password is checked for emptiness.
            if (isSendCode){
                val pwd = etPwd.text.toString()
                if (pwd.isEmptyBase()) { toast("请填写密码") ; return@setOnClickDelayedListener }
                // The password is sent as its MD5Base hash, never as typed.
                mViewModel.changePwd(hashMapOf("phone" to getSpUserPhone(),
                    "verifyCode" to code,
                    "password" to MD5Base.md5(pwd)))
            }else{
                if(code.isEmptyBase()){ toast("请填写验证码") ; return@setOnClickDelayedListener }
            }
        }
    }

    override fun initData() {}

    override fun startObserve() {
        // Flags in one state are handled independently, so several branches, and closeLoading more
        // than once, can run for a single update.
        mViewModel.uiState.observe(this) {
            if (it.showProgress) showLoading()
            it.showError?.let { err ->
                closeLoading()
                err.loge()
                toast(err)
            }
            if (it.changePwd){
                closeLoading()
                showMsgDialog(msg = "账号密码修改成功,需重新登录！", confirm = "前往登录", cancel = null,
                    confirmOnClick = { _, d ->
                        clearUser()
                        KtxManager.finishAllActivity()
                        startActivity(Intent(this,LoginActivity::class.java))
                        d.dismiss()
                    })
            }
            if (it.sendCode) {
                closeLoading()
                toast("发送成功")
                // Setting this enables the change-password branch in the tv_next handler.
                isSendCode = true
                count()
            }
        }
    }

    /**（60秒）验证码限制计时器 */
    private fun count() {
        // Only the first tick disables the button; later ticks find counting already true.
        if (!counting) {
            counting = true
            send_code.isEnabled = false
        }
        // Starting at 60, the label shows 60S down to 1S, one per second; the next call finds
        // zero, resets to 60 and re-enables the button.
        if (count == 0) {
            send_code.text = "发送验证码"
            count = 60
            counting = false
            send_code.isEnabled = true
        } else {
            send_code.text = "$count" + "S"
            count--
            send_code?.postDelayed({ count() }, 1000)
        }
    }
}
