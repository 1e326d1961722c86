// Stand-in for GenjiDialog (com.ly.genjidialog, not served): the options GenjiDialog applies when it shows.
package com.ly.genjidialog.other

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import com.ly.genjidialog.listener.ViewConvertListener

class DialogOptions {
    /** Layout inflated as the dialog's content. */
    var layoutId: Int = 0

    /** Window size in px, or a ViewGroup.LayoutParams constant. */
    var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Width MATCH_PARENT, whatever width says. */
    var fullHorizontal: Boolean = false

    /** Height MATCH_PARENT (over the status bar), whatever height says. */
    var fullVerticalOverStatusBar: Boolean = false

    /** A tap on the dialog's own view (where no child takes it) dismisses the dialog. */
    var touchCancel: Boolean = false

    /** A touch outside the window or the back key cancels the dialog. */
    var outCancel: Boolean = true

    /** Drop convertListener and the animators once the view is destroyed, so they hold no screen. */
    var unLeak: Boolean = false

    /** Window animation style, 0 for none. */
    var animStyle: Int = 0

    var convertListener: ViewConvertListener? = null
    var onEnterAnimator: ((rootView: View) -> Animator)? = null
    var onExitAnimator: ((rootView: View) -> Animator)? = null
}
