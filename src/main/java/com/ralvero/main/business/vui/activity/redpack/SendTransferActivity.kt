/*
 * Runs a money transfer to the user whose id arrives in the intent: it reads and checks an amount,
 * asks for the pay password, and then drives a chain of view-model requests. getCode asks for a
 * one-time pay code with a salted MAC. The observer in startObserve picks the next step from
 * whichever uiState field is set: it uploads the pay key, fetches or reads the cached private key,
 * or calls buildPayPrivate. buildPayPrivate decrypts the code, signs the request and sends it
 * encrypted. The fields key, mPayCode, map, valueString and keyRefetched carry state between these
 * asynchronous steps, so key must be set before getCode runs.
 */
package com.ralvero.main.business.vui.activity.redpack

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSONObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.netease.nim.uikit.business.uinfo.IUserInfo
import com.netease.nim.uikit.business.uinfo.NIMUserUtils
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.ralvero.main.business.vui.activity.setting.ChangePayPasswordActivity
import com.ralvero.main.utils.PaySecureHelper
import com.wellador.base.component.BaseActivity
import com.wellador.base.component.model.PayCode
import com.wellador.base.component.vm.RedPacketViewModel
import com.wellador.base.config.getToken
import com.wellador.base.config.getUserConfig
import com.wellador.base.config.getUserId
import com.wellador.base.config.isPayPssword
import com.wellador.base.dialog.showMsgDialog
import com.wellador.base.tri.loader.ZMImageLoader
import com.wellador.base.utils.setStatusColor
import com.wellador.base.utils.secure.AES
import com.wellador.base.utils.secure.MAC
import com.wellador.base.utils.secure.Money
import com.wellador.base.utils.secure.PayPassword
import com.wellador.base.utils.secure.RSA
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.log
import com.wellador.common.ext.loge
import com.wellador.common.ext.toast
import com.wellador.common.utils.sys.Prefs
import kotlinx.android.synthetic.main.activity_send_transfer_layout.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SendTransferActivity : BaseActivity() {
    /**
     * Its uiState LiveData is what moves the flow forward after each request returns.
     */
    private val mViewModel by lazy { getViewModel<RedPacketViewModel>() }

    private var nimUser: NimUserInfo? = null

    /**
     * Holds the pay password after PayPassword.encode. It is set in the password callback and then
     * reused as the MD5 input, as the AES key for the cached private key, and as the value
     * uploaded when the server returns an empty code.
     */
    var key: ByteArray? = null

    var mPayCode: PayCode? = null
    /**
     * Allows only one re-fetch of the private key after RSA decryption of the code fails. It is
     * reset whenever a non-empty pay code arrives.
     */
    private var keyRefetched = false
    /**
     * Recipient id, converted money and words joined together. buildPayPrivate signs this string,
     * so it must match the fields placed in map.
     */
    private var valueString = ""

    private var bindKey = ""

    private val userId by lazy { intent.getStringExtra("userId") }

    private var words = ""
    /**
     * Defaults to 200.0 unless the user config provides maxTransferAmount. It is compared with the
     * amount as typed, before Money conversion.
     */
    private var max = 200.0

    /**
     * Request fields kept across the asynchronous steps until buildPayPrivate merges them into the
     * JSON payload.
     */
    private val map = HashMap<String, String>()

    override fun layoutId(): Int {
        return R.layout.activity_send_transfer_layout
    }

    override fun initView() {
        val userConfig = getUserConfig()
        if (userConfig != null) {
            max = userConfig.maxTransferAmount
        }
        setStatusColor(R.color.normal_bg, false, 0.2f)
        setTitileText("")

        // Loads the recipient's name and avatar; if the lookup fails, the activity closes.
        NIMUserUtils.getUserInfo(userId, object : IUserInfo {
            override fun getUserInfo(user: NimUserInfo?) {
                nimUser = user
                nimUser?.let {
                    tv_username.text = it.name
                    ZMImageLoader.Builder().apply {
                        setTarget(ivHead)
                        setUrl(it.avatar)
                    }.build()
                }
            }

            override fun error() {
                toast(this@SendTransferActivity, "网络异常")
                finish()
            }
        })

        tv_send.setOnClickListener {
            // The flow cannot start without a pay password, so the dialog offers to open
            // ChangePayPasswordActivity and the click stops here.
            if (!isPayPssword()) {
                showMsgDialog(
                    "提醒",
                    "请先设置支付密码",
                    "去设置",
                    "取消",
                    { _, d ->
                        d.dismiss()
                        startActivity(
                            Intent(
                                this,
                                ChangePayPasswordActivity::class.java
                            )
                        )
                    })
                return@setOnClickListener
            }

            showDialog()
        }
    }

    fun showDialog() {
        var money = et_money.text.toString()
        // Rejects empty or non-numeric input: "12.5" passes and "abc" shows a toast.
        if (money.isEmptyBase() || money.toDoubleOrNull() == null) {
            toast(this, "请输入转账金额")
            return
        }
        // With max 200.0, an input of "250" is rejected before any request is made.
        if (max < money.toDouble()) {
            toast(this, "单笔最大转账金额不能超过$max")
            return
        }

        // From here on, money holds Money.fromYuan's output, which feeds map, valueString and the
        // password dialog.
        money=Money.fromYuan(money)

        map["toUserId"] = userId.toString()
        map["money"] = money
        if (!words.isEmptyBase()) {
            map["remark"] = words
        }

        // With userId "u1" and empty words, this becomes "u1" followed by the converted money.
        valueString = userId.toString() + money + words
        PaySecureHelper.inputPayPassword(
            this, getString(
                R.string.transfer_money_to_someone,
                nimUser?.name
            ), money,
            PaySecureHelper.Function<String> { password: String? ->
                key = PayPassword.encode(password)
                getCode()
            }, null
        )


    }

    private fun createSalt(): String {
        // The current time in milliseconds, as a decimal string, is used as the salt.
        return System.currentTimeMillis().toString()
    }

    fun getCode() {
        val password256 = PayPassword.md5(com.wellador.base.config.getUserId(), key)
        val salt = createSalt()
        // MAC over app key, user id, token and salt, keyed with the pay password hash
        val content =
            """APP_KEY_PLACEHOLDER${com.wellador.base.config.getUserId()}${getToken()}$salt"""
        // The MAC is keyed with the password hash and sent to getPayCode together with the salt.
        val mac = MAC.encodeBase64(content.toByteArray(), password256)
        val params = hashMapOf(
            "mac" to mac,
            "salt" to salt
        )

        mViewModel.getPayCode(params)

    }

    override fun initData() {


    }

    /**
     * A single uiModel may carry several fields, and each non-null one is handled in the order
     * below.
     */
    override fun startObserve() {
        mViewModel.uiState.observe(
            this,
            Observer { uiModel ->
                if (uiModel.showProgress) showLoading()
                uiModel.getPayCode?.let {
                    closeLoading()
                    // An empty code leads to uploading key; the uploadPayKey reply calls getCode
                    // again.
                    if (TextUtils.isEmpty(it.code)) {
                        mViewModel.uploadPayKey(key)

                    } else {

                        mPayCode = it
                        keyRefetched = false
                        // The private key is cached in prefs under "pay_private_key" and fetched
                        // from the server only when the cache is empty.
                        val privateKey = Prefs.with("user_sp_name").read("pay_private_key")
                        if (privateKey.isEmptyBase()) {
                            mViewModel.getPayPrivateKey(HashMap())

                        } else {
                            buildPayPrivate(privateKey)

                        }

                    }

                }

                uiModel.getPayPrivateKey?.let {
                    closeLoading()
                    if (!TextUtils.isEmpty(it.privateKey)) {
                        // The key is written to the cache before use so that later transfers skip
                        // the fetch.
                        Prefs.with("user_sp_name")
                            .write("pay_private_key", it.privateKey)
                        buildPayPrivate(it.privateKey)

                    } else {
                        mViewModel.uploadPayKey(key)

                    }

                }

                uiModel.uploadPayKey?.let {
                    closeLoading()

                    // After the key upload, the pay code is requested again.
                    getCode()
                }

                uiModel.sendTransfer?.let {
                    closeLoading()
                    // On success, the activity posts a balance update, returns the transfer id,
                    // the converted money and toUserId with RESULT_OK, and closes.
                    LiveEventBus
                        .get(
                            "UPDATE_BALANCE_EVENT",
                            Any::class.java
                        )
                        .post(Any())
                    val intent = Intent()
                    intent.putExtra("transferId", it.id)
                    intent.putExtra("money", Money.fromYuan(it.money.toString()));
                    intent.putExtra("toUserId", it.toUserId)
                    setResult(Activity.RESULT_OK, intent)
                    finish()


                }

                uiModel.getPayCodeForSendRed?.let {
                    closeLoading()
                    bindKey = it.key
                }

                uiModel.showError?.let {
                    closeLoading()

                    toast(this, it)
                    loge(it)
                }

            })
    }


    fun buildPayPrivate(privateKey: String?) {
        val payPrivateKey: ByteArray
        // A failure to AES-decrypt the stored private key with key is reported as a wrong pay
        // password.
        try {
            payPrivateKey = AES.decryptFromBase64(privateKey, key)

        } catch (e: Exception) {
            toast(this, "支付密码错误")
            return
        }

        val code: ByteArray
        try {
            code =
                RSA.decryptFromBase64(mPayCode?.code, payPrivateKey)


        } catch (e: Exception) {
            log("私钥解密临时密码失败")
            // The first failure re-fetches the private key, in case the cached one no longer
            // matches; a second failure is reported as a wrong password.
            if (keyRefetched) {
                toast(this, "支付密码错误")
                return
            }
            keyRefetched = true
            mViewModel.getPayPrivateKey(HashMap())
            return
        }

        val password256 = PayPassword.md5(com.wellador.base.config.getUserId(), key)
        val timestamp = System.currentTimeMillis().toString()
        val content =
            """APP_KEY_PLACEHOLDER${com.wellador.base.config.getUserId()}${getToken()}$valueString$timestamp${password256.contentToString()}"""
        // Signed with the decrypted RSA private key.
        val mac: String = RSA.signBase64(content, payPrivateKey)
        val json = JSONObject()
        json.putAll(map)
        json["mac"] = mac
        json["time"] = timestamp
        // The fields plus mac and time are encrypted with the decrypted code as the AES key, and
        // codeId is sent alongside.
        val data = AES.encryptBase64(json.toJSONString(), code)
        val params = HashMap<String, String>()
        params["data"] = data
        params["codeId"] = mPayCode?.codeId.toString()

        mViewModel.sendTransfer(params)
    }


}
