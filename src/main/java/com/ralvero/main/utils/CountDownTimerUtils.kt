package com.ralvero.main.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 获取验证码倒计时：计时中按钮不可点，显示剩余秒数，结束后恢复原文字
 */
class CountDownTimerUtils(private val view: TextView, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    private val text = view.text

    override fun onTick(millisUntilFinished: Long) {
        view.isClickable = false
        view.text = "${millisUntilFinished / 1000}s"
    }

    override fun onFinish() {
        view.isClickable = true
        view.text = text
    }
}
