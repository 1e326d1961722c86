/*
 * Runs a six-digit pay-password flow on one PasswordInputView. When a pay password already exists,
 * the old one is entered first and checked by the view model, hashed with the user id. The new one
 * is then entered twice and compared on the device. Stage flags change in the text watcher and in
 * the uiState observer, which moves on from the old-password stage only after the server check.
 * Once both entries match, the finish button appears and sends both hashed values, and success
 * records the flag and closes the screen.
 */
package com.ralvero.main.business.vui.activity.setting

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.myin.xsy.R
import com.ralvero.flying.R as FlyingR
import com.ralvero.main.business.vui.vm.UserViewModel
import com.ralvero.main.views.PasswordInputView
import com.wellador.base.component.BaseActivity
import com.wellador.base.config.getUserId
import com.wellador.base.config.isPayPssword
import com.wellador.base.config.putPayPssword
import com.wellador.base.utils.setStatusColor
import com.wellador.base.utils.secure.PayPassword
import com.wellador.common.ext.loge
import com.wellador.common.ext.setOnClickDelayedListener
import com.wellador.common.ext.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePayPasswordActivity : BaseActivity() {

    private val mViewModel: UserViewModel by viewModel()

    /**
     * Filled only in the old-password stage and hashed again when finish is tapped.
     */
    private var oldPayPassword = ""
    private var newPayPassword = ""

    /**
     * Set from isPayPssword in initView and cleared by the observer once checkPayPassword comes
     * back true.
     */
    private var needOldPassword = true
    /**
     * True means the next six digits are the first new entry, and false means they are the
     * confirmation. A mismatch sets it back to true.
     */
    private var needTwice = true

    override fun layoutId(): Int = R.layout.activity_change_pay_pass_layout

    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
        //设置titile
        needOldPassword = isPayPssword()
        if (needOldPassword) {
            setTitileText("修改支付密码")
            findViewById<TextView>(FlyingR.id.tvAction).setText(R.string.tip_change_pay_password_input_old)
        } else {
            setTitileText("设置支付密码")
            findViewById<TextView>(FlyingR.id.tvAction).setText(R.string.tip_change_pay_password_input_new)
        }


        // 完成事件
        findViewById<TextView>(FlyingR.id.tvFinish).setOnClickDelayedListener {
            // The finish button only becomes visible after the two new entries match, so
            // newPayPassword holds the confirmed value here.
            mViewModel.setPayPassword(
                hashMapOf(
                    "oldPayPassword" to PayPassword.encodeMd5(com.wellador.base.config.getUserId(), oldPayPassword),
                    "payPassword" to PayPassword.encodeMd5(com.wellador.base.config.getUserId(), newPayPassword)
                )
            )
        }

        // 监听事件
        findViewById<PasswordInputView>(FlyingR.id.passwordInputView).addTextChangedListener(object :
            TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Only a full six characters is acted on. The setText("") calls below fire
                    // this watcher again with length 0, which is ignored.
                    if (it.length == 6) {
                        if (needOldPassword) {//验证旧密码
                            oldPayPassword = it.toString()
                            // The stage does not advance here. The observer switches to
                            // new-password entry when uiState reports checkPayPassword.
                            mViewModel.checkPayPassword(
                                hashMapOf(
                                    "payPassword" to PayPassword.encodeMd5(
                                        com.wellador.base.config.getUserId(),
                                        oldPayPassword
                                    )
                                )
                            )
                        } else if (needTwice) {
                            needTwice = false
                            newPayPassword = it.toString()
                            // Clears the field so the same view takes the confirmation entry.
                            findViewById<PasswordInputView>(FlyingR.id.passwordInputView).setText("")
                            findViewById<TextView>(FlyingR.id.tvAction).setText(R.string.tip_change_pay_password_input_twice)
                        } else {
                            // 验证输入两次密码是否相同  如果相同就问其显示完成按钮
                            if (it.toString() ==newPayPassword) {
                                findViewById<TextView>(FlyingR.id.tvFinish).visibility = View.VISIBLE
                            } else {
                                findViewById<PasswordInputView>(FlyingR.id.passwordInputView).setText("")
                                needTwice = true
                                findViewById<TextView>(FlyingR.id.tvAction).setText(R.string.tip_change_pay_password_input_incorrect)
                                findViewById<TextView>(FlyingR.id.tvFinish).visibility = View.GONE
                            }
                        }
                    }
                }
            }

        })

    }

    override fun initData() {
        //不需要请求数据
    }

    override fun startObserve() {
        // Each flag is checked on its own, so a single state can trigger several of these branches
        // in turn.
        mViewModel.uiState.observe(this) {
            if (it.showProgress) {
                showLoading()
            }
            if (it.checkPayPassword) {//校验旧密码
                closeLoading()
                // needTwice is still true at this point, so the next six digits are taken as the
                // first new entry.
                findViewById<PasswordInputView>(FlyingR.id.passwordInputView).setText("")
                needOldPassword = false
                findViewById<TextView>(FlyingR.id.tvAction).setText(R.string.tip_change_pay_password_input_new)

            }
            if (it.setPayPassword) {
                showLoading()
                toast("修改支付密码成功")
                // Records that a pay password now exists, so the next visit asks for the old one.
                putPayPssword(true)
                finish()
            }
            // An error closes loading and shows the message. The stage flags stay as they were.
            it.showError?.let { err ->
                closeLoading()
                toast(err)
                loge(err)
            }
        }
    }


}
