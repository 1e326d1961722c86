/*
 * Binds a bank card to the user in two steps: card number and phone are checked and sent to
 * getBindCode, and the key in the reply enables addBank, which sends that key with the typed SMS
 * code to bindCard. A single uiState observer handles loading, errors and both replies. After a
 * code is sent, the send button runs a 60-second countdown. A successful bind posts a card-list
 * update event and closes the screen.
 */
package com.ralvero.main.business.vui.activity.mine

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.BaseActivity
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.isMobileNo
import com.wellador.common.ext.loge
import com.wellador.common.ext.toast
import kotlinx.android.synthetic.main.activity_add_bank_layout.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AddBankActivity : BaseActivity() {
    private val mViewModel: UserViewModel by lazy { getViewModel() }
    override fun layoutId() = R.layout.activity_add_bank_layout

    override fun initView() {
        setTitileText("添加银行卡")
        setStatusColor(R.color.normal_bg, false, 0.2f)
        btn_send.setOnClickListener {
            sendSms()
        }

        queren.setOnClickListener {
            addBank()
        }
    }
    private fun addBank(){
        // codeKey stays empty until a getBindCode reply arrives, so binding is refused until a
        // code has been requested successfully.
        if(TextUtils.isEmpty(codeKey)){
            toast("请先获取验证码")
            return
        }
        val code = etCode.text.toString()
        if(TextUtils.isEmpty(code)){
            toast("请输入验证码")
            return
        }
        mViewModel.bindCard(
            hashMapOf(
                "key" to codeKey,
                "smsCode" to code
            )
        )
    }
    private var counting = false
    private var codeKey = ""
    private var count = 60
    /**
     * Each call shows the remaining seconds, decrements count and posts itself again one second
     * later on the button. Starting from 60, the label reads 60S down to 1S. At 0 it restores the
     * label, resets count to 60 and re-enables the button only if the phone field holds a valid
     * mobile number.
     */
    private fun count(){
        if(!counting){
            counting = true
            btn_send.isEnabled = false
        }
        if(count == 0){
            btn_send.text = "获取验证码"
            count = 60
            btn_send.isEnabled = telephone.text.toString().isMobileNo()
        }else{
            btn_send.text = count.toString() + "S"
            count--
            btn_send.postDelayed({
                count()
            },1000)
        }
    }
    private fun sendSms() {
        val phone = telephone.text.toString()
        val bankCard = et_cardNumber.text.toString()
        // The checks run in order, so only the first failing field is reported.
        if(TextUtils.isEmpty(bankCard)){
            toast("请输入银行卡号")
            return
        }
        if(TextUtils.isEmpty(phone)){
            toast("请输入手机号")
            return
        }
        if(!phone.isMobileNo()){
            toast("手机号格式有误")
            return
        }

        mViewModel.getBindCode(hashMapOf(
            "phone" to phone,
            "bankCard" to bankCard
        ))
    }

    override fun initData() {
    }

    override fun startObserve() {
        mViewModel.uiState.observe(this, Observer {
            if (it.showProgress) {
                showLoading()
            }

            if(it.bindCard){
                closeLoading()
                toast("添加成功")
                // The empty string is only a signal, so listeners for this event can refresh the
                // card list before the screen finishes.
                LiveEventBus.get("UPDATE_CARD_LIST_EVENT", String::class.java).post("")
                finish()
            }

            it.getBindCode?.let {bod ->
                closeLoading()
                toast("发送成功")
                codeKey = bod.key
                btn_send.isEnabled = false
                count()
            }
            it.showError?.let { err ->
                closeLoading()
                toast(err)
                err.loge()
            }
        })
    }
}
