package com.ralvero.main.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.wellador.base.component.model.BankModel
import com.wellador.base.component.repository.UserRepository
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 支付密码输入框：底部弹出，输满 6 位后关闭并交出密码；可选时列出银行卡，点一张即关闭并交出该卡
 */
class PayPasswordVerifyDialog(context: Context) : Dialog(context) {

    interface OnInputFinishListener {
        fun onInputFinish(paycode: String)
        fun ChangeType(model: BankModel)
    }

    private var action = ""
    private var money = ""
    private var listener: OnInputFinishListener? = null
    private var bankPay = false
    private val scope = MainScope()

    fun setBankPay(bankPay: Boolean) {
        this.bankPay = bankPay
    }

    fun setAction(action: String) {
        this.action = action
    }

    fun setMoney(money: String) {
        this.money = money
    }

    fun setOnInputFinishListener(listener: OnInputFinishListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = PasswordInputView(context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            isFocusable = false
        }
        val keyboard = KeyboardxView(context).apply {
            setPayPass()
            addOnInputTextListener { s ->
                input.setText(s)
                if (s.length == 6) {
                    dismiss()
                    listener?.onInputFinish(s)
                }
            }
        }
        val cards = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (bankPay) scope.launch {
            val result = UserRepository().getBankList(HashMap<String, String>().buildUrl())
            (result as? HttpHelper.Success)?.data?.forEach { card ->
                cards.addView(TextView(context).apply {
                    text = "银行卡支付：${card.bankName}(尾号${card.bankCard.takeLast(4)})"
                    setPadding(0, 20, 0, 20)
                    setOnClickListener {
                        dismiss()
                        listener?.ChangeType(card)
                    }
                })
            }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(30, 30, 30, 30)
            addView(TextView(context).apply { text = action; gravity = Gravity.CENTER })
            addView(TextView(context).apply { text = "¥$money"; textSize = 24f; gravity = Gravity.CENTER })
            addView(cards)
            addView(input)
            addView(keyboard)
        })
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onStop() {
        super.onStop()
        scope.cancel()
    }
}
