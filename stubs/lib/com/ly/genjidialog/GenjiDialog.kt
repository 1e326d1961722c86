// Stand-in for GenjiDialog (com.ly.genjidialog, not served): a DialogFragment that shows dialogOptions.layoutId,
// hands its views to dialogOptions.convertListener, and applies the gravity, size, cancel and animation options.
package com.ly.genjidialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ly.genjidialog.other.DialogGravity
import com.ly.genjidialog.other.DialogOptions
import com.ly.genjidialog.other.ViewHolder
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shows the layout in dialogOptions: showOnWindow stores the gravity and clears dismissed before
 * show, onViewCreated passes the views to convertListener and starts the enter animator, and
 * onStart applies the cancel, size and animation options to the window. Only the first dismiss
 * call runs, and it waits for any exit animator; once the view is destroyed, dismissed stays true.
 */
open class GenjiDialog : DialogFragment() {

    val dialogOptions = DialogOptions()

    /** True from dismiss() until the dialog is shown again. */
    val dismissed = AtomicBoolean(false)

    private var gravity = DialogGravity.CENTER_CENTER

    fun showOnWindow(manager: FragmentManager, gravity: DialogGravity = DialogGravity.CENTER_CENTER): GenjiDialog {
        this.gravity = gravity
        dismissed.set(false)
        show(manager, javaClass.simpleName)
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(dialogOptions.layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (dialogOptions.touchCancel) view.setOnClickListener { dismiss() }
        dialogOptions.convertListener?.convertView(ViewHolder(view), this)
        dialogOptions.onEnterAnimator?.invoke(view)?.start()
    }

    override fun onStart() {
        super.onStart()
        val options = dialogOptions
        isCancelable = options.outCancel
        dialog?.setCanceledOnTouchOutside(options.outCancel)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(gravity.gravity)
            setLayout(
                if (options.fullHorizontal) ViewGroup.LayoutParams.MATCH_PARENT else options.width,
                if (options.fullVerticalOverStatusBar) ViewGroup.LayoutParams.MATCH_PARENT else options.height
            )
            if (options.animStyle != 0) setWindowAnimations(options.animStyle)
        }
    }

    /** Runs the exit animator first when there is one; a second call while it runs does nothing. */
    override fun dismiss() {
        if (!dismissed.compareAndSet(false, true)) return
        val root = view
        val exit = root?.let { dialogOptions.onExitAnimator?.invoke(it) }
        if (exit == null) {
            super.dismissAllowingStateLoss()
        } else {
            exit.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (isAdded) super@GenjiDialog.dismissAllowingStateLoss()
                }
            })
            exit.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissed.set(true)
        if (dialogOptions.unLeak) {
            dialogOptions.convertListener = null
            dialogOptions.onEnterAnimator = null
            dialogOptions.onExitAnimator = null
        }
    }
}
