/*
 * Collects a red packet amount, count and greeting for a one-to-one or group chat and sends it by
 * password payment or by bank card with an SMS code. Input checks happen in sendRed, and then
 * PaySecureHelper hands control to one of two paths. On the password path, getCode,
 * buildPayPrivate and the uiState observer chain server replies: request a pay code, get or fetch
 * a cached private key, decrypt, sign, encrypt and send. On the bank path, the confirm dialog
 * requests an SMS key into bindKey before sendRedBank may run. The fields map, valueString, key
 * and mPayCode are shared state, so sendRed must run before either path.
 */
package com.ralvero.main.business.vui.activity.redpack

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSONObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.model.Team
import com.ralvero.main.business.vui.activity.mine.RedRecordActivity
import com.ralvero.main.business.vui.activity.setting.ChangePayPasswordActivity
import com.ralvero.main.utils.PaySecureHelper
import com.ralvero.main.utils.PaySecureHelper.Function
import com.ralvero.main.views.ConfirmDialog4
import com.wellador.base.component.BaseActivity
import com.wellador.base.component.model.BankModel
import com.wellador.base.component.model.Money
import com.wellador.base.component.model.PayCode
import com.wellador.base.component.vm.RedPacketViewModel
import com.wellador.base.config.isPayPssword
import com.wellador.base.config.getToken
import com.wellador.base.config.getUserConfig
import com.wellador.base.dialog.showMsgDialog
import com.wellador.base.utils.secure.AES
import com.wellador.base.utils.secure.MAC
import com.wellador.base.utils.secure.PayPassword
import com.wellador.base.utils.secure.RSA
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.log
import com.wellador.common.ext.loge
import com.wellador.common.ext.setOnClickDelayedListener
import com.wellador.common.ext.toast
import com.wellador.common.utils.sys.Prefs
import kotlinx.android.synthetic.main.activity_send_redpack_layout.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SendRedPacketActivity : BaseActivity() {

    /**
     * Read lazily from the launching intent; for a group it is used as the team id, otherwise as
     * the recipient user id.
     */
    private val targetUserId: String by lazy { intent.getStringExtra("userId") }

    val mViewModel: RedPacketViewModel by lazy { getViewModel<RedPacketViewModel>() }

    override fun layoutId(): Int = R.layout.activity_send_redpack_layout

    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
        red_back_tv.setOnClickListener { finish() }
        // Group mode is decided once here and drives the type, the count field, the limit and
        // which id key the request carries.
        isGroup = intent.getBooleanExtra("isGroup", false)
        if (isGroup) {
            type = 2
            count_layout.visibility = View.VISIBLE
            // Loads the team asynchronously; until it returns, mTeam stays null and sendRed
            // rejects group sends.
            getTeam()
        } else {
            // Only one-to-one chats take the limit from the user config; a group keeps the 200.0
            // default until getTeam scales it.
            max = getUserConfig()?.maxRedpacktAmount ?: 200.0
        }

        tv_title_right.setOnClickDelayedListener {
            startActivity(Intent(this@SendRedPacketActivity, RedRecordActivity::class.java))
        }
        et_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                isClick()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        et_count.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                isClick()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        tv_send.setOnClickDelayedListener {
            // A payment password must exist before either payment path can start.
            if (!isPayPssword()) {
                showMsgDialog("提醒", "请先设置支付密码", "去设置", "取消", { _, d ->
                    d.dismiss()
                    startActivity(Intent(this@SendRedPacketActivity, ChangePayPasswordActivity::class.java))
                })
                return@setOnClickDelayedListener
            }
            sendRed()
        }
    }

    private var isGroup: Boolean = false //是否群聊
    private var mTeam: Team? = null
    private fun getTeam() {
        NIMClient.getService(TeamService::class.java).queryTeam(targetUserId)
            .setCallback(object : RequestCallbackWrapper<Team>() {
                override fun onResult(code: Int, team: Team?, exception: Throwable?) {
                    if (code == 200) {
                        mTeam = team
                        // The per-chat limit is scaled by team size, e.g. 200.0 × 10 members =
                        // 2000.0; this happens only when the query returns code 200.
                        max *= mTeam!!.memberCount
                    }
                }
            })
    }


    private var type = 1 //红包类型   1:单聊 2:群聊
    private var max = 200.0

    /**
     * Validates input, fills map and valueString with the request fields, then opens the payment
     * prompt that picks the password or bank path.
     */
    internal fun sendRed() {
        val money = et_money.text.toString()
        if (!isGroup && money.toDouble() > max) {
            toast(getString(R.string.recharge_money_count))
            return
        }
        if (isGroup && money.toDouble() > max) {
            toast(getString(R.string.recharge_money_count2))
            return
        }
        var des = et_des.text.toString()
        val count = et_count.text.toString()
        if (des.isEmptyBase()) {
            des = getString(R.string.re_words_def)
        }
        // The amount converted by Money.fromYuan is what goes into map, valueString and the
        // prompt, so all three carry the same value.
        val amount = Money.fromYuan(money)
        map["type"] = type.toString()
        map["moneyStr"] = amount
        map["count"] = count
        map["greetings"] = des
        if (isGroup) {
            if (mTeam == null) {
                toast("查无此群")
                return
            }
            // A typed count of 0 is rejected, and so is a count above the team's member count; an
            // empty count skips both checks.
            if (!TextUtils.isEmpty(count) && count.toInt() == 0) {
                toast(getString(R.string.tip_red_packet_too_slow))
                return
            }
            if (!TextUtils.isEmpty(count) && count.toInt() > mTeam!!.memberCount) {
                toast(getString(R.string.tip_red_packet_than_member))
                return
            }
            if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(count)) {
                // Each packet must get at least 0.01; for example, an amount of 0.03 split 5 ways
                // gives 0.006 and is rejected.
                val perPacket = amount.toDouble() / count.toInt()
                if (perPacket < 0.01) {
                    toast(getString(R.string.tip_money_too_less))
                    return
                }
            }
            map["roomJid"] = targetUserId
        } else {
            map["toUserId"] = targetUserId
        }
        // Concatenated in this exact order and signed later in buildPayPrivate, so it must stay
        // consistent with the fields put into map.
        valueString = type.toString() + amount + count + des + targetUserId
        PaySecureHelper.inputPayPassword(this, getString(R.string.chat_redpacket), amount, Function<String> {
            // The encoded password is kept in key; getCode, buildPayPrivate and uploadPayKey all
            // depend on it.
            key = PayPassword.encode(it)
            getCode()
        }, Function<BankModel> {
            bankPaySendCode(it)
        })
    }

    /**
     * Set only by the getPayCodeForSendRed reply; EnsureEvent refuses to send while it is still
     * empty.
     */
    private var bindKey: String = ""
    private fun bankPaySendCode(bank: BankModel) {
        var money = et_money.text.toString()
        money = Money.fromYuan(money)

        val confirmDialog = object :
            ConfirmDialog4(this@SendRedPacketActivity, bank.bankName, bank.bankCard, money, bank.bankInfoId, "") {
            // Runs with the SMS code the user typed; it sends only after a key has been fetched,
            // otherwise it shows a retry toast.
            override fun EnsureEvent(code: String) {
                dismiss()
                if (!TextUtils.isEmpty(bindKey)) {
                    PaySecureHelper.closeKeyWord(this@SendRedPacketActivity)
                    sendRedBank(code)
                } else {
                    toast("短信获取出现故障，请重试")
                }
            }

            // This dialog callback is what requests the SMS code for the chosen card, and its
            // reply fills bindKey.
            override fun cancelEvent(money: String, cardId: String) {
                mViewModel.getPayCodeForSendRed(hashMapOf("amount" to money, "id" to cardId))
            }
        }
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.show()
    }

    /**
     * Rebuilds the request from the current fields instead of reusing map, and sends the SMS code
     * together with bindKey.
     */
    internal fun sendRedBank(key: String) {
        var money = et_money.text.toString()
        val des = et_des.text.toString()
        val count = et_count.text.toString()
        money = Money.fromYuan(money)
        val params = HashMap<String, String>()
        params["smsCode"] = key
        params["key"] = bindKey
        params["moneyStr"] = money
        params["count"] = count
        params["greetings"] = des
        params["type"] = type.toString()
        if (isGroup) {
            params["roomJid"] = targetUserId
        } else {
            params["toUserId"] = targetUserId
        }
        mViewModel.sendRedPacketByBank(params)
    }

    private var valueString: String = ""


    /**
     * The current time in milliseconds serves as the salt, so each getCode call sends a different
     * value.
     */
    private fun createSalt(): String {
        return System.currentTimeMillis().toString()
    }

    /**
     * Asks the server for a one-time pay code. The MAC covers user id, token and salt and is keyed
     * with a hash of the user id and password, so the server can check the password.
     */
    internal fun getCode() {
        val salt = createSalt()
        //生成MAC
        val mac = MAC.encodeBase64(
            "APP_SECRET_PLACEHOLDER${com.wellador.base.config.getUserId()}${getToken()}$salt".toByteArray(),
            PayPassword.md5(com.wellador.base.config.getUserId(), key)
        )
        mViewModel.getPayCode(hashMapOf("mac" to mac, "salt" to salt))
    }

    /**
     * Enables the send button only when the amount parses as a number and, in group mode, a count
     * has also been entered.
     */
    private fun isClick() {
        if (isGroup) {
            tv_send.isEnabled = et_money.text.toString().toDoubleOrNull() != null && !et_count.text.toString().isEmptyBase()
        } else {
            tv_send.isEnabled = et_money.text.toString().toDoubleOrNull() != null
        }
    }

    var key: ByteArray? = null
    private var mPayCode: PayCode? = null
    /**
     * Makes sure the stored private key is re-fetched only once per pay code, so a second
     * decryption failure ends the attempt.
     */
    private var keyRefetched = false
    private val map = HashMap<String, String>()

    override fun initData() {
    }

    override fun startObserve() {
        mViewModel.apply {
            uiState.observe(this@SendRedPacketActivity, Observer {
                // Each reply field is handled independently; every handler except the success one
                // closes the loading indicator itself.
                if (it.showProgress) {
                    this@SendRedPacketActivity.showLoading()
                }
                it.getPayCode?.let {
                    closeLoading()
                    // An empty code means the server has no pay key yet; the key is uploaded, and
                    // the uploadPayKey reply calls getCode again.
                    if (TextUtils.isEmpty(it.code)) {
                        uploadPayKey(key)
                    } else {
                        mPayCode = it
                        // Each fresh pay code resets the retry flag, so one private-key refetch is
                        // allowed per code.
                        keyRefetched = false
                        // The encrypted private key is cached in preferences, so later payments
                        // skip the fetch.
                        val privateKey = Prefs.with("user_sp_name").read("pay_private_key")
                        if (privateKey.isEmptyBase()) {
                            getPayPrivateKey(HashMap())
                        } else {
                            buildPayPrivate(privateKey)
                        }
                    }
                }
                it.getPayPrivateKey?.let {
                    closeLoading()
                    if (!TextUtils.isEmpty(it.privateKey)) {
                        Prefs.with("user_sp_name").write("pay_private_key", it.privateKey)
                        buildPayPrivate(it.privateKey)
                    } else {
                        // An empty private key from the server leads to uploading the pay key,
                        // which then restarts the flow through getCode.
                        uploadPayKey(key)
                    }
                }
                it.uploadPayKey?.let {
                    closeLoading()
                    getCode()
                }
                it.sendRedPacket?.let {
                    closeLoading()
                    // Tells other screens to refresh the balance, then returns the packet id and
                    // greeting to the caller.
                    LiveEventBus.get("UPDATE_BALANCE_EVENT", Any::class.java).post(Any())
                    val intent = Intent()
                    intent.putExtra("rpId", it.id)
                    intent.putExtra("content", map["greetings"])
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                it.getPayCodeForSendRed?.let {
                    closeLoading()
                    bindKey = it.key
                }
                it.showError?.let {
                    closeLoading()
                    toast(it)
                    it.loge()
                }
            })
        }
    }

    /**
     * Decrypts the cached private key with the password, uses it to decrypt the one-time key in
     * mPayCode, signs the request, then AES-encrypts the JSON with that key and sends it tagged
     * with codeId.
     */
    internal fun buildPayPrivate(privateKey: String) {
        val myPrivatekey: ByteArray
        val payKeys: ByteArray
        try {
            // AES decryption fails when the password does not match the one that encrypted the
            // stored key, so failure here is reported as a wrong password.
            myPrivatekey = AES.decryptFromBase64(privateKey, key)
        } catch (e: Exception) {
            toast("支付密码错误")
            return
        }
        try {
            payKeys = RSA.decryptFromBase64(mPayCode?.code, myPrivatekey)
        } catch (e: Exception) {
            "私钥解密临时密码失败".log()
            // If the cached key cannot open the pay code, the private key is fetched once more;
            // that reply calls this method again, and a second failure stops with a wrong-password
            // toast.
            if (keyRefetched) {
                toast("支付密码错误")
                return
            }
            keyRefetched = true
            mViewModel.getPayPrivateKey(HashMap())
            return
        }

        val time = System.currentTimeMillis().toString()
        // The signature covers the same valueString built in sendRed plus a fresh timestamp, and
        // that timestamp is sent alongside it.
        val mac = RSA.signBase64(
            "APP_SECRET_PLACEHOLDER${com.wellador.base.config.getUserId()}${getToken()}$valueString$time${PayPassword.md5(
                com.wellador.base.config.getUserId(),
                key
            ).contentToString()}", myPrivatekey
        )
        val json = JSONObject()
        // The payload carries every field from map together with the signature and time.
        json.putAll(map)
        json["mac"] = mac
        json["time"] = time

        val cipherText = AES.encryptBase64(json.toJSONString(), payKeys)
        val params = HashMap<String, String>()
        params["data"] = cipherText
        params["codeId"] = mPayCode?.codeId.toString()
        mViewModel.sendRedPacket(params)
    }

}
