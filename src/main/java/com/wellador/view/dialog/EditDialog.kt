/*
 * Shows a full-screen, frameless dialog with a text field and close and confirm controls, all
 * wired by a block the caller passes to build before show. The block runs in onViewCreated, once
 * the view exists. It gets the dialog itself, so it reaches the widgets through the edit, closeBt
 * and confirmBt getters, which look them up in the current view.
 */
package com.wellador.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.wellador.view.R
import com.wellador.view.controls.ClearEditText

class EditDialog  : DialogFragment() {

    var callback: (EditDialog.() -> Unit)? = null

    val edit: ClearEditText get() = view!!.findViewById<ClearEditText>(R.id.et_content)

    val closeBt: AppCompatImageButton get() = view!!.findViewById<AppCompatImageButton>(R.id.close)

    val confirmBt: AppCompatTextView get() = view!!.findViewById<AppCompatTextView>(R.id.confirm)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppThemeDialog)
        // Re-created by the system (e.g. on rotation) without its callback: it closes instead of
        // showing controls that nothing wires.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        // commitAllowingStateLoss lets show run even after the host has saved its state, where
        // commit would throw.
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun onStart() {
        val lp = dialog!!.window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = lp
        super.onStart()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dialog sets no listeners of its own, so closing and confirming work only if this
        // block wires them; with no block the controls do nothing.
        callback?.invoke(this)
    }

    fun build(callback: EditDialog.() -> Unit): EditDialog {
        this.callback = callback
        return this
    }

}
