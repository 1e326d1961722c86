/*
 * Builds SpannableStrings that color a character range, optionally make it clickable, and put it
 * on a TextView. setSpanColor and setPrivacy both replace the TextView's text with a new
 * SpannableString. They also install LinkMovementMethod, because a ClickableSpan only gets taps
 * with that movement method. setPrivacy places its two links at fixed character indexes, so its
 * content must be at least 21 characters long.
 */
package com.ralvero.main.ext

import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.myin.xsy.R
import com.wellador.base.component.BaseWebKitActivity
import com.wellador.base.utils.getKtxColor
import com.wellador.base.utils.getString

fun String.getSpanColor(
    start: Int = 0,
    end: Int = this.length,
    @ColorInt color: Int = getKtxColor(R.color.colorTheme)
): SpannableString {
    // The default range colors the whole string; for example "Hello".getSpanColor(1, 3) colors
    // only "el", since end is exclusive.
    val spanUser = SpannableString(this)
    spanUser.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spanUser
}

fun String.toEditable(): Editable {
    return SpannableStringBuilder(this)
}

/**
 *  textView 添加点击和字体颜色
 */
fun TextView.setSpanColor(
    start: Int,
    end: Int,
    @ColorInt color: Int = getKtxColor(R.color.colorTheme),
    click: (() -> Unit)? = null
) {
    // Only a negative start is rejected; an end past the text length still makes setSpan throw.
    if (start < 0) {
        return
    }
    // Going through toString() drops any spans already on the text, so earlier coloring or links
    // are lost.
    val content = this.text.toString()
    val spanUser = SpannableString(content)

    // A clickable span is added only when click is given; the color span below is applied either
    // way.
    click?.let {
        spanUser.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    click?.invoke()
                }
            },
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    spanUser.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spanUser
    this.movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setPrivacy(
    content: String = getString(R.string.tip_privacy2)
) {

    val spanUser = SpannableString(content)

    // The link ranges 10–14 and 17–21 are hard-coded indexes, so a shorter or reworded content
    // string throws or puts the links over the wrong words.
    spanUser.setSpan(
        object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(context, BaseWebKitActivity::class.java)
                intent.putExtra("title", "服务协议")
                intent.putExtra("url", "http://203.0.113.10/html/example/member.html")
                context.startActivity(intent)
            }
        },
        10,
        14,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spanUser.setSpan(
        object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(context, BaseWebKitActivity::class.java)
                intent.putExtra("title", "隐私协议")
                intent.putExtra("url", "http://203.0.113.10/html/example/privacy.html")
                context.startActivity(intent)
            }
        },
        17,
        21,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    spanUser.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_222222)),
        10,
        14,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spanUser.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_222222)),
        17,
        21,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    this.text = spanUser
    this.movementMethod = LinkMovementMethod.getInstance()
}
