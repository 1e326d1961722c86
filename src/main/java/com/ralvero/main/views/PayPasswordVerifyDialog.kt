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

/**
 * 支付密码输入框：底部弹出，输满 6 位后关闭并交出密码
 */
class PayPasswordVerifyDialog(context: Context) : Dialog(context) {

    interface OnInputFinishListener {
        fun onInputFinish(paycode: String)
        fun ChangeType(model: BankModel)
    }

    private var action = ""
    private var money = ""
    private var listener: OnInputFinishListener? = null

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
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(30, 30, 30, 30)
            addView(TextView(context).apply { text = action; gravity = Gravity.CENTER })
            addView(TextView(context).apply { text = "¥$money"; textSize = 24f; gravity = Gravity.CENTER })
            addView(input)
            addView(keyboard)
        })
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
