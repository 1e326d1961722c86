/*
 * Collects a phone number as the first registration step: the next button validates it locally and
 * sends it to UserViewModel.verifyPhone, and the uiState observer reacts to the result. The phone
 * field carries the number from the click handler to the observer, which passes it on to
 * RegisterActivity2 once verification succeeds.
 */
package com.ralvero.main.business.vui.activity.sign

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import com.myin.xsy.R
import com.ralvero.main.business.vui.vm.UserViewModel
import com.ralvero.main.ext.setPrivacy
import com.wellador.base.component.BaseActivity
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.isMobileNo
import com.wellador.common.ext.loge
import com.wellador.common.ext.setOnClickDelayedListener
import com.wellador.common.ext.startKtxActivity
import com.wellador.common.ext.toast
import kotlinx.android.synthetic.main.activity_register.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

@SuppressLint("SetTextI18n")
class RegisterActivity:BaseActivity() {

    private val mViewModel: UserViewModel by lazy {
        getViewModel<UserViewModel>()
    }


    /**
     * Overwritten on every click of next, including clicks that validation then rejects.
     */
    private var phone = ""

    override fun layoutId(): Int  = R.layout.activity_register
    override fun initView() {
        setTitileText("")
        tvPrivacy.setPrivacy(getString(R.string.tip_privacy))
        //下一步
        tv_next.setOnClickDelayedListener {
            phone = et_phone.text.toString()
            if (phone.isEmptyBase()) {
                toast("请输入手机号")
                return@setOnClickDelayedListener
            }
            if (!phone.isMobileNo()) {
                toast("手机号格式有误")
                return@setOnClickDelayedListener
            }
            // The request map fixes the area code to 86, whatever number is entered.
            mViewModel.verifyPhone(hashMapOf("telephone" to phone,"areaCode" to "86"))
        }
    }

    override fun initData() {

    }

    override fun startObserve() {
        // Each flag is checked on its own, so a single state can both show the loading view and
        // close it again.
        mViewModel.uiState.observe(this, Observer {
            if (it.showProgress) {
                showLoading()
            }
            if (it.verifyPhone) {
                closeLoading()
                // The number that was verified, not the field as edited since.
                startKtxActivity<RegisterActivity2>("phone" to phone)
            }
            it.showError?.let { err ->
                closeLoading()
                err.loge()
                toast(err)
            }

        })

    }

}
