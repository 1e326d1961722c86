// Stand-in for GenjiDialog (com.ly.genjidialog, not served): fills the dialog's views once they exist.
package com.ly.genjidialog.listener

import com.ly.genjidialog.GenjiDialog
import com.ly.genjidialog.other.ViewHolder

abstract class ViewConvertListener {
    abstract fun convertView(holder: ViewHolder, dialog: GenjiDialog)
}
