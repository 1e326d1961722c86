/*
 * Styles the dialog window each time the dialog starts: hides the title divider, then either docks
 * the dialog full width at the bottom or centers it with side margins, each with its own animation
 * and background, and finally caps its height. Subclasses set isBottom, maxHeight and height
 * before the dialog is shown.
 */
package com.wellador.base.component

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.wellador.base.R
import com.wellador.base.utils.dip2px
import com.wellador.base.utils.getScreenWidth
import com.wellador.base.utils.getKtxDrawable

abstract class BaseDialogFragment : DialogFragment() {
    var isBottom = false
    /**
     * In dp; it is converted with dip2px and compared with height, which is treated as pixels.
     */
    var maxHeight: Float = 400f
    var height: Int = 0

    override fun onStart() {
        super.onStart()
        initDialog()
    }

    fun initDialog() {
        val identifier: Int? =
            context?.getResources()?.getIdentifier("android:id/titleDivider", null, null)
        // 获取titleDivider, 通过设置它的颜色来达到去除title下面下划线的目的.
        if (identifier != null) {
            val titleDivider = dialog?.findViewById<View>(identifier)
            titleDivider?.setBackgroundColor(Color.TRANSPARENT)
        }
        val window: Window? = dialog?.window
        val wlp: WindowManager.LayoutParams? = window?.getAttributes()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (isBottom) {
            wlp?.gravity = Gravity.BOTTOM
            wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.setWindowAnimations(R.style.BaseBottomAnimStyle)
            dialog?.window?.setBackgroundDrawable(getKtxDrawable(R.drawable.base_dialog_bottom_bg_drawable))
        } else {
            // Leaves 28 dp on each side: with a 1080 px screen and 56 dp converting to 168 px, the
            // width is 912 px.
            wlp?.width = getScreenWidth() - (28f + 28f).dip2px()
            dialog?.window?.setWindowAnimations(R.style.BasePopwinAnimStyle)
            dialog?.window?.setBackgroundDrawable(getKtxDrawable(R.drawable.base_dialog_bg_drawable))
        }

        val maxHeightPixel = maxHeight.dip2px()
        // Runs for both branches and overrides the bottom branch's height: if maxHeight converts
        // to 800, a height of 900 gives an 800 px window, while 600 keeps WRAP_CONTENT.
        if (height <= maxHeightPixel)
            wlp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        else
            wlp?.height = maxHeightPixel
        // Changes made to wlp take effect only once they are written back here.
        window?.setAttributes(wlp)
    }
}
