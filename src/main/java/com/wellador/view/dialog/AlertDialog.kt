package com.wellador.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.wellador.view.R

/**
 * Full-screen dialog whose texts and labels are set by the block passed to build, which runs once
 * the view exists.
 */
class AlertDialog : DialogFragment() {

    var builder: (AlertDialog.() -> Unit)? = null

    /**
     * Gets true from the right button and false from the left; the dialog closes only when this
     * returns true, so a null callback never closes it.
     */
    var callback: (((Boolean) -> Boolean))? = null

    /**
     * view!! throws if read before onCreateView has returned; the view is found again on each
     * access, so a dialog shown again gets its new view's widgets.
     */
    val titleTv: AppCompatTextView get() = view!!.findViewById<AppCompatTextView>(R.id.title)

    val contentTv: AppCompatTextView get() = view!!.findViewById<AppCompatTextView>(R.id.content)

    val leftTv: AppCompatButton get() = view!!.findViewById<AppCompatButton>(R.id.left_title)

    val rightTv: AppCompatButton get() = view!!.findViewById<AppCompatButton>(R.id.right_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppThemeDialog)
        // Re-created by the system (e.g. on rotation) without its builder and callback: it closes
        // instead of staying blank with buttons that cannot close it.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Allows show after state is saved; such a commit can be lost on restore.
        ft.commitAllowingStateLoss()
    }

    override fun onStart() {
        val lp = dialog!!.window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Set before super.onStart, which shows the dialog, so it opens at full size.
        dialog!!.window!!.attributes = lp
        super.onStart()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_alert, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        builder?.invoke(this)
        // Cleared so the block runs once; a recreated view will not get its texts again.
        builder = null
        leftTv.setOnClickListener {
            if (callback?.invoke(false) == true) dismiss()
        }
        rightTv.setOnClickListener {
            if (callback?.invoke(true) == true) dismiss()
        }
    }

    fun build(builder: AlertDialog.() -> Unit): AlertDialog {
        this.builder = builder
        return this
    }
}
