// Stand-in for GenjiDialog (com.ly.genjidialog, not served): where showOnWindow places the dialog's window.
package com.ly.genjidialog.other

import android.view.Gravity

enum class DialogGravity(val gravity: Int) {
    CENTER_CENTER(Gravity.CENTER),
    LEFT_BOTTOM(Gravity.START or Gravity.BOTTOM),
    RIGHT_BOTTOM(Gravity.END or Gravity.BOTTOM)
}
