/*
 * Runs one screen in two modes, chosen by the "type" extra: type 1 withdraws balance to a bank
 * card, and any other value recharges from one. Recharge opens ConfirmDialog4, asks for an SMS
 * code, keeps the returned bindKey and sends it with the code. Withdrawal asks for the pay
 * password, signs a pay-code request, then unlocks a stored private key, decrypts the pay code and
 * sends an encrypted, signed cash-out payload. The two view-model observers move this chain
 * forward and keep its state in key, mPayCode, keyRefetched and bindKey.
 */
package com.ralvero.main.business.vui.activity.mine

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.ralvero.main.business.vui.activity.setting.ChangePayPasswordActivity
import com.ralvero.main.business.vui.vm.UserViewModel
import com.ralvero.main.utils.PaySecureHelper
import com.ralvero.main.views.ConfirmDialog4
import com.wellador.base.component.BaseActivity
import com.wellador.base.component.model.BankModel
import com.wellador.base.component.model.PayCode
import com.wellador.base.component.vm.RedPacketViewModel
import com.wellador.base.config.getBalance
import com.wellador.base.config.isPayPssword
import com.wellador.base.config.getToken
import com.wellador.base.config.getUserConfig
import com.wellador.base.dialog.createBottomDialog
import com.wellador.base.dialog.showMsgDialog
import com.wellador.base.utils.setStatusColor
import com.wellador.base.utils.secure.AES
import com.wellador.base.utils.secure.MAC
import com.wellador.base.utils.secure.PayPassword
import com.wellador.base.utils.secure.RSA
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.log
import com.wellador.common.ext.loge
import com.wellador.common.ext.toast
import com.wellador.common.ext.gone
import com.wellador.common.ext.setKtxVisible
import com.wellador.common.ext.setOnClickDelayedListener
import com.wellador.common.ext.visible
import com.wellador.common.utils.sys.Prefs
import kotlinx.android.synthetic.main.activity_recharge_layout.*

class RechargeActivity : BaseActivity() {

    // Read once from the intent and later refilled in place by the bank-list observer. The card
    // dialog's adapter wraps this same list, so it shows refreshed cards the next time it opens.
    private val bankList: MutableList<BankModel> by lazy {
        intent.getSerializableExtra("bankList") as MutableList<BankModel>
    }

    private val mViewModel: UserViewModel by viewModel()
    private val redPacketViewModel: RedPacketViewModel by viewModel()

    // Holds the PayPassword.encode result for the current withdrawal. getCode, uploadPayKey, the
    // private-key AES decryption and the cash-out signature all reuse it.
    private var key: ByteArray? = null

    // Set only from a pay-code response with a non-empty code. buildPayPrivate uses its code for
    // RSA decryption and sends its codeId.
    private var mPayCode: PayCode? = null

    // Allows one private-key refetch when the pay code fails to decrypt. It is reset to false for
    // each new pay code.
    private var keyRefetched = false

    override fun layoutId() = R.layout.activity_recharge_layout

    // 1 selects withdrawal mode. A missing extra gives 0, which means recharge.
    private val type by lazy {
        intent.getIntExtra("type", 0)
    }
    override fun initView() {

        setStatusColor(R.color.normal_bg, false, 0.2f)

        // Withdraw mode hides the preset-amount group and shows the balance, with a shortcut that
        // fills the whole balance.
        if (type == 1) {
            setTitileText("零钱提现")
            tvRecharge.text = "确认提现"
            tvLable.text = "提现方式"
            withdrawLayout.visible()
            mRadioGroup.gone()
            tv_balance.text = getString(R.string.balance_tixian, getBalance())
            tv_withdraw.setOnClickDelayedListener {
                et_money.setText(getBalance().toString())
            }
            tvRecharge.setOnClickDelayedListener {
                withdraw()
            }
            // Replaces the default 5000.0 cap with the configured per-withdrawal limit when a user
            // config exists.
            getUserConfig()?.let {
                if (type == 1) {
                    this.max = it.outMoneyEveryTime
                }
            }
        } else {
            setTitileText("充值")
            tvRecharge.setOnClickDelayedListener {
                recharge()
            }
        }
        // Preselects the first card. With no cards, mBankModel stays null and the card label keeps
        // its layout text.
        if (bankList.isNotEmpty()) {
            mBankModel = bankList[0]
            selectBank()
        }

        // Clamps withdrawal amounts to max. With max 5000.0, typing 6000 sets "5000.0", shows a
        // toast and moves the cursor to index 6. The rewrite fires this watcher again, but 5000.0
        // is not above max, so it stops there. Text that does not parse as a double clears the
        // field.
        et_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        val money = s.toString().toDouble()
                        if (type == 1) {
                            if (money > max) {
                                et_money.setText("" + max)
                                toast("单笔提现最大" + max + "元")
                                et_money.setSelection(("" + max).length)
                            }
                        }
                    }
                } catch (e: Exception) {
                    et_money.setText("")
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })



        tvBackName.setOnClickDelayedListener {
            showSelectDialog()
        }


        // Preset amounts only fill the field. The group is hidden in withdraw mode, so these apply
        // to recharge.
        mRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.tv_item1 -> {
                    et_money.setText("100")
                }
                R.id.tv_item2 -> {
                    et_money.setText("300")
                }
                R.id.tv_item3 -> {
                    et_money.setText("500")
                }
                R.id.tv_item4 -> {
                    et_money.setText("999")
                }
            }
        }

        // Any post on this event reloads the card list from the server.
        LiveEventBus.get("UPDATE_CARD_LIST_EVENT", String::class.java)
            .observe(this) {
                initData()
            }
    }

    private var mBankModel: BankModel? = null

    // Default per-withdrawal cap, used until a user config supplies one.
    private var max = 5000.0

    // Only checks that the amount is non-empty and that a pay password exists. The password
    // dialog's success callback starts the pay-code request.
    private fun withdraw() {
        val money = et_money.text.toString()
        if (TextUtils.isEmpty(money)) {
            toast("提现金额不能为空")
            return
        }

        if (!isPayPssword()) {
            showMsgDialog("提醒", "请先设置支付密码", "去设置", "取消", { _, dialog ->
                dialog.dismiss()
                val intent = Intent(this, ChangePayPasswordActivity::class.java)
                startActivity(intent)
            })
            return
        }

        PaySecureHelper.inputPayPassword(this,
            getString(R.string.chat_withdraw),
            money,
            {
                key = PayPassword.encode(it)
                getCode()
            },
            null)
    }

    // Millisecond timestamp as a decimal string, so repeated requests get different salts.
    private fun createSalt() = System.currentTimeMillis().toString()

    // Signs app key, user id, token and salt with the pay password hash to request a pay code
    private fun getCode() {
        // The MAC key comes from the user id and the encoded pay password. The signed text is the
        // app key, user id, token and salt joined with no separators.
        val keyStr = PayPassword.md5(com.wellador.base.config.getUserId(), key)
        val salt = createSalt()
        val str = "YOUR_APP_KEY" + com.wellador.base.config.getUserId() + getToken() + salt
        val mac = MAC.encodeBase64(str.toByteArray(), keyStr)
        redPacketViewModel.getPayCode(
            hashMapOf(
                "mac" to mac,
                "salt" to salt,
            )
        )
    }

    // Shows the bank name plus the last four card digits, for example card "6222021234" gives
    // "(1234)". Each card number is expected to have at least four characters.
    private fun selectBank() {
        // Falls back to the first list entry when nothing is selected.
        val bank = mBankModel ?: bankList[0]
        var cardNo = bank.bankCard

        tvBackName.text = bank.bankName + "(${cardNo.substring(cardNo.length - 4,
            cardNo.length)})"
    }

    // Filled by the pay-SMS response. It must be non-empty before a recharge is submitted.
    private var bindKey = ""
    // selectModel is a pending choice local to this dialog. Only tvOk commits it to mBankModel, so
    // closing the dialog or adding a card discards it.
    private fun showSelectDialog() {
        var selectModel: BankModel? = mBankModel
        supportFragmentManager.createBottomDialog(R.layout.dialog_select_card) { vh, dlg ->
            vh.getView<ImageView>(R.id.iv_close)?.setOnClickListener {
                dlg.dismiss()

            }
            vh.getView<TextView>(R.id.tv_title)?.text =
                if (type == 1) "选择到账账户" else "选择充值账户"
            vh.getView<TextView>(R.id.tvOk)?.setOnClickListener {
                dlg.dismiss()
                mBankModel = selectModel
                selectBank()
            }
            vh.getView<TextView>(R.id.tv_add)?.setOnClickListener {
                dlg.dismiss()
                val intent = Intent(this, AddBankActivity::class.java)
                startActivity(intent)
            }
            vh.getView<RecyclerView>(R.id.mRecyclerView)?.let { mRecyclerView ->
                mRecyclerView.layoutManager = LinearLayoutManager(this)
                mRecyclerView.adapter =
                    object : BaseQuickAdapter<BankModel, BaseViewHolder>(mRecyclerView,
                        R.layout.item_bank_select_layout,
                        bankList) {
                        override fun convert(
                            helper: BaseViewHolder,
                            item: BankModel,
                            position: Int,
                            isScrolling: Boolean,
                        ) {
                            val tv_bank: TextView = helper.getView(R.id.tv_bank)
                            val iv_select: ImageView = helper.getView(R.id.iv_select)
                            tv_bank.text =
                                item.bankName + " 储蓄卡 (" + item.bankCard.substring(item.bankCard.length - 4,
                                    item.bankCard.length) + ")"
                            // The checkmark is matched by card number, not by object identity.
                            iv_select.setKtxVisible(item.bankCard == selectModel?.bankCard)
                            // Updates the pending choice and redraws every row so only one
                            // checkmark shows.
                            tv_bank.setOnClickListener {
                                selectModel = item
                                notifyDataSetChanged()
                            }

                        }
                    }
            }
        }
    }


    // The dialog gets the selected card's fields. With no card selected, they are passed as null.
    private fun recharge() {
        val money = et_money.text.toString()
        if (TextUtils.isEmpty(money)) {
            toast("充值金额不能为空")
            return
        }

        val confirmDialog = object : ConfirmDialog4(this,
            mBankModel?.bankName,
            mBankModel?.bankCard,
            money,
            mBankModel?.bankInfoId,
            "") {
            // Receives the entered SMS code. Without a bindKey from an earlier SMS request, the
            // recharge is refused with a toast.
            override fun EnsureEvent(code: String) {
                dismiss()
                if (bindKey.isNotEmpty()){
                    PaySecureHelper.closeKeyWord(this@RechargeActivity)
                    mViewModel.recharge(hashMapOf("smsCode" to code,"key" to bindKey))
                }else{
                    toast("短信获取出现故障，请重试")
                }
            }

            // Requests an SMS code for this amount and card. The observer stores the response key
            // in bindKey.
            override fun cancelEvent(money: String, cardId: String) {
                mViewModel.getPaySms(hashMapOf("amount" to money,"id" to cardId))
            }
        }
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.show()
    }

    // Also runs on the card-list update event.
    override fun initData() {
        mViewModel.getBankList(false)
    }

    // Each field of a state is checked separately, so one emission can trigger several branches.
    override fun startObserve() {
        mViewModel.uiState.observe(this, {
            if (it.showProgress) showLoading()
            it.getPaySms?.let {data->
                closeLoading()
                bindKey = data.key
            }
            it.getBankList?.let { list ->
                closeLoading()
                // Refilled in place rather than replaced, so the lazy list reference shared with
                // the dialog adapter stays current.
                bankList.clear()
                bankList.addAll(list)
            }
            // Either success toasts and closes the screen.
            if (it.cashOut) {
                closeLoading()
                toast("提现成功,到账时间已银行为准")
                finish()
            }
            if (it.recharge) {
                closeLoading()
                toast("充值成功")
                finish()
            }
            it.showError?.let {
                closeLoading()
                toast(it)
                it.loge()
            }
        })

        redPacketViewModel.uiState.observe(this, {
            if (it.showProgress) showLoading()
            it.getPayCode?.let { payCode ->
                closeLoading()
                // An empty code leads to uploadPayKey(key). Its response calls getCode again for a
                // fresh code.
                if (TextUtils.isEmpty(payCode.code)) {
                    redPacketViewModel.uploadPayKey(key)
                } else {
                    mPayCode = payCode
                    // A new pay code gets a fresh single retry.
                    keyRefetched = false
                    // The private key is cached in preferences, so it is fetched from the server
                    // only when missing.
                    val privateKey = Prefs.with("user_sp_name").read("pay_private_key")
                    if (privateKey.isEmptyBase()) {
                        redPacketViewModel.getPayPrivateKey(HashMap())
                    } else {
                        buildPayPrivate(privateKey)
                    }
                }
            }
            // A fetched key overwrites the cache before use. An empty one falls back to uploading
            // the pay key.
            it.getPayPrivateKey?.let {
                closeLoading()
                if (!TextUtils.isEmpty(it.privateKey)) {
                    Prefs.with("user_sp_name").write("pay_private_key", it.privateKey)
                    buildPayPrivate(it.privateKey)
                } else {
                    redPacketViewModel.uploadPayKey(key)
                }
            }
            // After the key upload, the chain restarts from a new pay-code request.
            it.uploadPayKey?.let {
                closeLoading()
                getCode()
            }
            it.showError?.let {
                closeLoading()
                toast(it)
                it.loge()
            }
        })
    }

    // Unlocks the stored private key with the pay password, opens the pay code with it and cashes out with the
    // card and amount signed by the private key and encrypted under the pay code
    private fun buildPayPrivate(privateKey: String) {
        // If AES decryption with the encoded pay password fails, the password is treated as wrong
        // and the flow stops.
        var payPrivateKey =
            try {
                AES.decryptFromBase64(privateKey, key)
            } catch (e: Exception) {
                toast("支付密码错误")
                return
            }
        // The first RSA failure sets keyRefetched and fetches the private key again. That response
        // overwrites the cache and calls this method again. A second failure for the same pay code
        // stops with a wrong-password toast.
        val code = try {
            RSA.decryptFromBase64(mPayCode?.code, payPrivateKey)
        } catch (e: Exception) {
            "私钥解密临时密码失败".log()
            if (keyRefetched) {
                toast("支付密码错误")
                return
            }
            keyRefetched = true
            redPacketViewModel.getPayPrivateKey(HashMap())
            return
        }
        val money = et_money.text.toString()
        // Requires a selected card at this point.
        val id = mBankModel!!.bankInfoId
        val time = System.currentTimeMillis().toString()
        val json = JSONObject()
        json["id"] = id
        json["amount"] = money
        // The signed text joins the app key, user id, token, card id, amount, time, and the md5
        // result in its contentToString bracketed form, all with no separators.
        json["mac"] = RSA.signBase64("YOUR_APP_KEY${com.wellador.base.config.getUserId()}${getToken()}$id$money$time${PayPassword.md5(com.wellador.base.config.getUserId(), key).contentToString()}", payPrivateKey)
        json["time"] = time
        // The payload is encrypted with the decrypted pay code as key. codeId goes in plain form
        // alongside it.
        mViewModel.cashOut(hashMapOf("data" to AES.encryptBase64(json.toJSONString(), code), "codeId" to mPayCode?.codeId.toString()))
    }
}
