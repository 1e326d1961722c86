package com.ralvero.main.views

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * 6 位密码/验证码输入框
 */
class PasswordInputView(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs)
