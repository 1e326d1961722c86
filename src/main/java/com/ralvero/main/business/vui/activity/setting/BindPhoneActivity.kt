/*
 * Shows the stored user's masked phone number and lets the user change it. The change button opens
 * an edit screen, and onActivityResult takes the returned "value", keeps it in phone and asks
 * UserViewModel to update "telephone". The uiState observer then, on success, shows phone, writes
 * it into the cached user, persists it and posts UPDATE_ACCOUNT_INFO_EVENT. The phone field is the
 * state linking the result handler to the observer.
 */
package com.ralvero.main.business.vui.activity.setting

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.netease.nim.demo.contact.activity.UserProfileEditItemActivity
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.BaseActivity
import com.wellador.base.config.getSpUserInfo
import com.wellador.base.config.putSpUserInfo
import com.wellador.base.model.User
import com.wellador.base.utils.getKtxColor
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.hidePhoneNumber
import com.wellador.common.ext.loge
import com.wellador.common.ext.toast

import org.koin.androidx.viewmodel.ext.android.viewModel

class BindPhoneActivity : BaseActivity() {

    private val mViewModel by viewModel<UserViewModel>()

    /**
     * Loaded once, lazily, from stored preferences. When it is null, no number is shown and the
     * change button gets no listener. A successful update mutates this same object.
     */
    private val user: User? by lazy {
        getSpUserInfo()
    }

    private var phone : String ?= null


    override fun layoutId(): Int {
        return R.layout.activity_bind_phone_layout
    }

    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
        setTitileText("绑定手机号")
        val flTitleBar = findViewById<FrameLayout>(R.id.flTitleBar)
        flTitleBar.setBackgroundColor(getKtxColor(R.color.normal_bg))

        user?.let {

            val tvPhone = findViewById<TextView>(com.ralvero.flying.R.id.tvPhone)
            // Strips a leading "86" and then masks, so "8613812345678" is masked as "13812345678".
            // If telephone is null, the format argument is null and the text reads "null".
            val currentPhone =
                "您当前的手机号：%s".format(it.telephone?.removePrefix("86")?.hidePhoneNumber())
            tvPhone.text = currentPhone

            findViewById<TextView>(com.ralvero.flying.R.id.tvChange).setOnClickListener { _ ->
                UserProfileEditItemActivity.startActivity(
                    this,
                    4,
                    it.telephone,
                    true
                )
            }

        }

    }

    override fun initData() {
    }

    override fun startObserve() {

        mViewModel.uiState.observe(this, Observer {
            it.run {

                // Only shows the loading indicator; closing it happens in the success and error
                // branches below.
                if (showProgress) showLoading()

                if (updateUserInfo) {
                    closeLoading()

                    toast("更新成功")

                    val tvPhone = findViewById<TextView>(com.ralvero.flying.R.id.tvPhone)
                    // The new number is shown as returned by the edit screen, without prefix
                    // stripping or masking.
                    val currentPhone = "您当前的手机号：%s".format(phone)
                    tvPhone.text = currentPhone

                    // Writing back to preferences lets later getSpUserInfo reads see the new
                    // number. If user is null, nothing is saved.
                    user?.telephone = phone
                    user?.let { u ->
                        u.putSpUserInfo()
                    }

                    LiveEventBus.get("UPDATE_ACCOUNT_INFO_EVENT", Any::class.java)
                        .post(Any())

                }

                // Checked independently of updateUserInfo: any non-null message closes loading, is
                // toasted and is logged.
                showError?.let {
                    closeLoading()
                    toast(it)
                    it.loge()
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results with the edit screen's REQUEST_CODE trigger an update, and a null
        // data intent is ignored.
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                UserProfileEditItemActivity.REQUEST_CODE -> {
                    if (data == null) {
                        return
                    }
                    phone = data.getStringExtra("value")
                    // phone.toString() turns a missing "value" extra into the text "null", which
                    // is then sent as the telephone.
                    val params = hashMapOf("telephone" to phone.toString())
                    mViewModel.updateUserInfo(params)
                }
            }

    }



}
