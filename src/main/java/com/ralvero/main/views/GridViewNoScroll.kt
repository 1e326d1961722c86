/*
 * Lets a GridView grow to show every row instead of scrolling, so it can sit inside another
 * scrolling container.
 */
package com.ralvero.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

class GridViewNoScroll : GridView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?) : super(context) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 is 536870911, which fits the 30 size bits of a MeasureSpec; with
        // AT_MOST, GridView reports the summed height of all its rows.
        val mExpandSpec = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, mExpandSpec)
    }
}
