/*
 * Shows a full-screen list of text options and reports which one was tapped. The caller fills data
 * and sets callback, for instance through build, before show. onCreateView then builds one item
 * per entry. Each item passes its index and the whole list to callback, then closes the dialog.
 */
package com.wellador.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.wellador.view.R

class OptionPickDialog : DialogFragment() {

    val data = ArrayList<String>()

    var callback: ((Int, ArrayList<String>) -> Unit)? = null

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
        val view = inflater.inflate(R.layout.dialog_option_pick, container, false)
        val linear = view.findViewById<LinearLayout>(R.id.option_content)
        view.findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        // Items are inserted at the top in reverse, so they end up in data order
        data.reversed().forEachIndexed { i, e ->
            if (i != 0) {
                // A gap goes in before every item except the first one placed, which is the last
                // entry, so n entries get n - 1 gaps. For data [A, B, C] the order becomes C, then
                // B, gap, C, then A, gap, B, gap, C.
                linear.addView(inflater.inflate(R.layout.view_gap, linear, false), 0)
            }
            inflater.inflate(R.layout.view_option_item, linear, false).let {
                it as AppCompatTextView
                it.text = e
                it.setOnClickListener {
                    // i counts from the reversed end, so this maps it back to the data index. For
                    // data of size 3, the item built at i = 0 is data[2] and reports 3 - 0 - 1 =
                    // 2.
                    callback?.invoke(data.size - i - 1, data)
                    dismiss()
                }
                linear.addView(it, 0)
            }
        }
        return view
    }

    fun build(block: OptionPickDialog.() -> Unit) = this.apply { block() }

}
