/*
 * Extension helpers for views and activities. One paints a rounded shadow background onto any view
 * through ShadowDrawable, using dp-based defaults. One shows a positive count in a TextView or
 * hides the view. One shows an OK/cancel dialog whose confirm action opens AuthActivity.
 */
package com.ralvero.main.ext

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.myin.xsy.R
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper
import com.ralvero.main.business.vui.activity.mine.AuthActivity
import com.sxu.shadowdrawable.ShadowDrawable
import com.wellador.base.utils.dip2px
import com.wellador.base.utils.getKtxColor
import com.wellador.common.ext.gone
import com.wellador.common.ext.visible

/**
 * View扩展
 */
fun View.addShade(
    radius: Int = 8f.dip2px(),
    offsetX: Int = 0,
    offsetY: Int = 2f.dip2px(),
    color1: Int = getKtxColor(R.color.color_ffffff),
    color2: Int = getKtxColor(R.color.color_shade)
) {
    ShadowDrawable.setShadowDrawable(this, color1, radius, color2, offsetY, offsetX, offsetY);
}

/**
 * textView消息显示
 */
fun TextView.setMsgCount(newsNum: Int) {
    // Zero and negative counts hide the view but leave its old text in place, so the positive
    // branch must always set the text before showing it.
    if (newsNum > 0) {
        text = newsNum.toString()
        visible()
    } else {
        gone()
    }
}

fun Activity.showAuthTip() {
    EasyAlertDialogHelper.createOkCancelDiolag(this, getString(R.string.tip_auth_dialog_title), getString(
        R.string.tip_auth_dialog_content), this.getString(R.string.tip_auth_ok), getString(R.string.cancel), true, object : EasyAlertDialogHelper.OnDialogActionListener{
        override fun doCancelAction() {

        }

        // Only the OK action does anything: it starts AuthActivity from this activity. The cancel
        // callback is empty.
        override fun doOkAction() {
            startActivity(Intent(this@showAuthTip, AuthActivity::class.java))
        }

    }).show()
}
