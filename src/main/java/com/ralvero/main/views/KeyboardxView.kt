package com.ralvero.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView

/**
 * 数字键盘：每次按键把当前整段输入交给监听者
 */
class KeyboardxView(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {

    fun interface OnInputTextListener {
        fun onInputText(s: String)
    }

    private val listeners = ArrayList<OnInputTextListener>()
    private val input = StringBuilder()
    private var maxLength = Int.MAX_VALUE

    init {
        columnCount = 3
        for (key in listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除")) {
            addView(TextView(context).apply {
                text = key
                gravity = Gravity.CENTER
                textSize = 20f
                setPadding(0, 30, 0, 30)
                setOnClickListener { press(key) }
            }, LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f)).apply { width = 0 })
        }
    }

    /** 支付密码：最多 6 位 */
    fun setPayPass() {
        maxLength = 6
    }

    fun addOnInputTextListener(listener: OnInputTextListener) {
        listeners.add(listener)
    }

    private fun press(key: String) {
        when {
            key == "删除" -> if (input.isNotEmpty()) input.setLength(input.length - 1) else return
            key.isEmpty() || input.length >= maxLength -> return
            else -> input.append(key)
        }
        listeners.forEach { it.onInputText(input.toString()) }
    }
}
