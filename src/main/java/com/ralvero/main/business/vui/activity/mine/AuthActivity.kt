/*
 * Shows an identity-verification form that collects a name, an ID number and a mobile number,
 * validates them and sends them to UserViewModel to activate a wallet. At start it locks the form
 * with masked stored details if the stored open-account flag is 1 and a stored ID card exists.
 * Otherwise it asks the view model for user info, and startObserve caches that reply and may then
 * lock the form. A terms line gets two coloured clickable spans that each open a web page
 * activity.
 */
package com.ralvero.main.business.vui.activity.mine

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.myin.xsy.R
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.BaseActivity
import com.wellador.base.component.BaseWebKitActivity
import com.wellador.base.config.getAccountIdCard
import com.wellador.base.config.getMerAccountMobile
import com.wellador.base.config.getMerAccountName
import com.wellador.base.config.getOpenAccount
import com.wellador.base.config.putSpUserInfo
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.isLegalId
import com.wellador.common.ext.isMobileNo
import com.wellador.common.ext.loge
import com.wellador.common.ext.setOnClickDelayedListener
import com.wellador.common.ext.startKtxActivity
import com.wellador.common.ext.toast
import kotlinx.android.synthetic.main.activity_auth_layout.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AuthActivity : BaseActivity() {
    /**
     * Lazy, so the view model is resolved through Koin only when initView or startObserve first
     * reads it.
     */
    private val mViewModel: UserViewModel by lazy { getViewModel<UserViewModel>() }

    override fun layoutId(): Int {
        return R.layout.activity_auth_layout
    }

    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
        setTitileText("实名认证")

        // Both checks read locally stored values; if either fails, user info is fetched and the
        // same decision is made again in startObserve from the response.
        if (getOpenAccount() == 1 && !TextUtils.isEmpty(getAccountIdCard())) {
            buildView()
        } else {
            updateSelfData()
        }

        setPrivacy()

        // The checks run in a fixed order (name empty, phone empty, phone format, ID empty, ID
        // format), and the first failure toasts and returns, so a tap shows at most one message.
        tvOk.setOnClickDelayedListener {
            val name = et_name.text.toString()
            val crad = et_crad.text.toString()
            val phone = et_phone.text.toString()
            if (TextUtils.isEmpty(name)) {
                toast("请输入姓名")
                return@setOnClickDelayedListener
            }
            if (TextUtils.isEmpty(phone)) {
                toast("请输入手机号")
                return@setOnClickDelayedListener
            }
            if (!phone.isMobileNo()) {
                toast("手机号格式有误")
                return@setOnClickDelayedListener
            }
            if (TextUtils.isEmpty(crad)) {
                toast("请输入身份证号码")
                return@setOnClickDelayedListener
            }
            if (!crad.isLegalId()) {
                toast("身份证号码格式有误")
                return@setOnClickDelayedListener
            }
            // The map keys are the request field names; the outcome arrives later through uiState,
            // not from this call.
            mViewModel.activateWallet(hashMapOf("mobile" to phone, "userName" to name, "certNo" to crad))
        }

    }

    override fun initData() {

    }

    override fun startObserve() {
        // One state object may carry several fields, and each non-null field is handled on its own
        // in the order below.
        mViewModel.uiState.observe(this, Observer {
            if (it.showProgress) {
                showLoading();
            }
            it.activateWallet?.let {
                toast("认证成功")
                // Caches the returned user info before finishing, so later reads of the stored
                // account values see the activated account.
                it.putSpUserInfo()
                finish()
            }
            it.getUserInfo?.let {
                it.putSpUserInfo()
                // Applies the same rule as initView, but to the freshly returned user info instead
                // of the cached values.
                if (it.openAccount == 1&& !TextUtils.isEmpty(it.merAccountIdCard)) {
                    buildView()
                }
            }
            it.showError?.let {
                closeLoading()
                it.loge()
                toast(it)
            }
        })
    }

    private fun setPrivacy() {
        val tvPrivacy = findViewById<TextView>(R.id.tvPrivacy)
        val content = getString(R.string.tip_privacy3)
        val spanUser = SpannableString(content)

        val payAgreementLink = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startKtxActivity<BaseWebKitActivity>(
                    "title" to "新生支付服务协议", "url" to
                            "http://203.0.113.10/html/privacy.html"
                )
            }
        }
        // The spans use fixed character offsets into tip_privacy3: 10 to 18 and 21 to 31, end
        // exclusive. Rewording that string resource means moving these ranges too.
        spanUser.setSpan(
            payAgreementLink, 10, 18,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val authAgreementLink = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startKtxActivity<BaseWebKitActivity>(
                    "title" to "新生支付认证服务协议", "url" to
                            "http://protocol.example/html/privacyPay.html"
                )
            }
        }
        spanUser.setSpan(
            authAgreementLink, 21, 31,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanUser.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_222222)), 10, 18,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanUser.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 21, 31,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        tvPrivacy.text = spanUser
        // Without LinkMovementMethod the ClickableSpans would still be drawn, but taps would not
        // reach them.
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun updateSelfData() {
        // Sends an empty parameter map, and the reply is handled in the getUserInfo branch of
        // startObserve.
        mViewModel.getUserInfo(hashMapOf())
    }

    // Verified account: lock the form and show masked account details
    private fun buildView() {
        // Hides the submit button and the agreement controls, and disables the inputs, so a
        // verified user cannot edit or resubmit.
        tvLable1.visibility = View.GONE
        tvOk.visibility = View.GONE
        cbLayout.visibility = View.GONE
        et_name.isEnabled = false
        et_crad.isEnabled = false
        et_phone.isEnabled = false
        et_name.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        et_crad.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        et_phone.setTextColor(ContextCompat.getColor(this, R.color.color_999999))

        val idCard = getAccountIdCard()
        val mobile = getMerAccountMobile()
        val accountName = getMerAccountName()
        if (!TextUtils.isEmpty(accountName)) {
            // Keeps only the first character followed by a single asterisk, whatever the name's
            // length; a three-character name shows as its first character plus "*".
            et_name.setText("${accountName!!.substring(0, 1)}*")
        } else {
            et_name.setText("**")
        }

        if (!TextUtils.isEmpty(idCard)) {
            // Keeps the first 4 and the last 3 characters around "***"; an 18-character ID becomes
            // 4 characters, "***", then 3 characters.
            et_crad.setText("${idCard!!.substring(0, 4)}***${idCard.substring(idCard.length - 3)}")
        } else {
            et_crad.setText("***")
        }

        if (!TextUtils.isEmpty(mobile)) {
            // Keeps the first 3 and the last 4 digits; an 11-digit number is shown as 3 digits,
            // "***", then 4 digits.
            et_phone.setText("${mobile!!.substring(0, 3)}***${mobile.substring(mobile.length - 4)}")
        } else {
            et_phone.setText("***")
        }

    }

}
