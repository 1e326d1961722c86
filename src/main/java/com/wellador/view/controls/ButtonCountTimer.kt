/*
 * Drives a Button from a CountDownTimer: every tick disables the button, applies the timing color
 * and background, and shows the remaining seconds through the timingTextId format string. onFinish
 * re-enables it with the normal color, background and endStrRid text. The caller starts it with
 * the inherited start().
 */
package com.wellador.view.controls

import android.os.CountDownTimer
import android.widget.Button

import com.wellador.view.R

class ButtonCountTimer :CountDownTimer {
    companion object {
        /**
         * With 61000 the first tick arrives just under 61 seconds and shows 60.
         */
        const val TIME_COUNT : Int = 61000 //倒计时总时长(毫秒)
    }
    private var btn: Button
    private var normalColor: Int =0
    private var timingColor: Int =0
    private var normalDrable: Int? = null
    private var timingDrable: Int? = null
    /**
     * Set only by the color constructor; the other constructors leave it at 0.
     */
    private var timingTextId =0
    private  var endStrRid: Int = 0

    constructor(millisInFuture: Long, countDownInterval: Long, btn: Button,endStrRid:Int)
            : super(millisInFuture, countDownInterval)
    {
        this.btn = btn
        this.endStrRid = endStrRid
    }

    constructor(btn: Button,endStrRid:Int) : this(TIME_COUNT.toLong(), 1000, btn,endStrRid)
    constructor(btn: Button) : this(btn,R.string.view_txt_msgcode_validate)

    constructor(btn: Button,normalColor: Int,timingColor: Int,normalDrable: Int?=null,timingDrable: Int?=null,timingTextId: Int=R.string.view_code_timing) : this(btn)
    {
        this.normalColor = normalColor
        this.timingColor = timingColor
        this.normalDrable = normalDrable
        this.timingDrable = timingDrable
        this.timingTextId = timingTextId
    }
    override fun onFinish() {//计时完毕时触发

        btn.setTextColor(normalColor)
        btn.setText(endStrRid)
        btn.setEnabled(true)
        btn.setClickable(true)
        normalDrable?.let{
            btn.setBackgroundResource(it)
        }
    }
    /**
     * Text set here lasts only until the next onTick or onFinish overwrites it.
     */
    fun setButText(text:String){
        btn.setText(text)
    }
    override fun onTick(millisUntilFinished: Long) {  //计时过程显示
        btn.setTextColor(timingColor)
        btn.setEnabled(false)
        btn.setClickable(false)
        // Caps the shown count at TIME_COUNT/1000 - 1 = 60: 60999 ms left gives 60 and shows 60,
        // while 59400 ms shows 59. The cap uses TIME_COUNT even when another millisInFuture was
        // passed.
        if (millisUntilFinished / 1000 >= 60) {
            var text = String.format(btn.context.getString(timingTextId), (TIME_COUNT / 1000 - 1));
            btn.setText(text)
        } else {
            var text = String.format(btn.context.getString(timingTextId), (millisUntilFinished / 1000));
            btn.setText(text)
        }
        timingDrable?.let {
            btn.setBackgroundResource(it)
        }
    }
}
