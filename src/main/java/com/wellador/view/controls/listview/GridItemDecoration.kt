package com.wellador.view.controls.listview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 网格间距：列之间 horizontalSpan、行之间 verticalSpan，以颜色填充；showLastLine 时最后一行下方也留 verticalSpan
 */
class GridItemDecoration private constructor(
    private val horizontalSpan: Int,
    private val verticalSpan: Int,
    color: Int,
    private val showLastLine: Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun spanCount(parent: RecyclerView): Int = when (val lm = parent.layoutManager) {
        is GridLayoutManager -> lm.spanCount
        is StaggeredGridLayoutManager -> lm.spanCount
        else -> 1
    }

    private fun column(view: View, position: Int, spanCount: Int): Int =
        when (val lp = view.layoutParams) {
            is GridLayoutManager.LayoutParams -> lp.spanIndex.takeIf { it >= 0 } ?: position % spanCount
            is StaggeredGridLayoutManager.LayoutParams -> lp.spanIndex
            else -> position % spanCount
        }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = spanCount(parent)
        val column = column(view, position, spanCount)
        val count = parent.adapter?.itemCount ?: 0
        val lastRowStart = (count - 1) / spanCount * spanCount
        // Each column gives up the same width: column c keeps c*h/n on its left and the rest on its right.
        val left = column * horizontalSpan / spanCount
        val right = horizontalSpan - (column + 1) * horizontalSpan / spanCount
        val bottom = if (position >= lastRowStart && !showLastLine) 0 else verticalSpan
        outRect.set(left, 0, right, bottom)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val offsets = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, offsets)
            c.drawRect(offsets.left.toFloat(), child.bottom.toFloat(), offsets.right.toFloat(), offsets.bottom.toFloat(), paint)
            c.drawRect(offsets.left.toFloat(), child.top.toFloat(), child.left.toFloat(), child.bottom.toFloat(), paint)
            c.drawRect(child.right.toFloat(), child.top.toFloat(), offsets.right.toFloat(), child.bottom.toFloat(), paint)
        }
    }

    class Builder(private val context: Context) {
        private var horizontalSpan = 0
        private var verticalSpan = 0
        private var color = 0
        private var showLastLine = true

        fun setHorizontalSpan(span: Int) = apply { horizontalSpan = span }

        fun setVerticalSpan(span: Int) = apply { verticalSpan = span }

        fun setColorResource(@ColorRes resId: Int) = apply { color = ContextCompat.getColor(context, resId) }

        fun setShowLastLine(show: Boolean) = apply { showLastLine = show }

        fun build(): RecyclerView.ItemDecoration = GridItemDecoration(horizontalSpan, verticalSpan, color, showLastLine)
    }
}
