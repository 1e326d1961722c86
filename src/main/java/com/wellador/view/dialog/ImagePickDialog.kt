/*
 * Shows a full-screen, frameless dialog offering to take a picture, open the gallery or cancel.
 * show adds it through a transaction that tolerates state loss. onStart stretches its window to
 * the parent's size. onViewCreated finds each option in the inflated layout and attaches its click
 * listener.
 */
package com.wellador.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.wellador.view.R

class ImagePickDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppThemeDialog)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun onStart() {
        // Setting width and height to MATCH_PARENT overrides the size the dialog theme would give.
        // The attributes must be assigned back to the window for the change to apply.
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
        return inflater.inflate(R.layout.dialog_pick_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<AppCompatTextView>(R.id.take_pic).setOnClickListener {
        }
        view.findViewById<AppCompatTextView>(R.id.open_gallery).setOnClickListener {
        }
    }

}
