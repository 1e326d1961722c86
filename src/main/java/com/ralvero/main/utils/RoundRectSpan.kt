/*
 * Draws a span of text inside a rounded box filled with its own background colour, and widens the
 * span so the text has horizontal padding inside the box.
 */
package com.ralvero.main.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

import com.wellador.base.utils.dip2px

class RoundRectSpan(val bgColor: Int, val textColor: Int) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return (paint.measureText(text, start, end) + 16f.dip2px() + 4.dip2px()).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val oc = paint.color
        paint.color = bgColor
        val measureText = paint.measureText(text, start, end)

        // The box covers the full line height and is 16dp wider than the text. With the 8dp text
        // offset below, that leaves 8dp of padding on each side.
        val rectF = RectF(x, top.toFloat(), x + measureText + 16.dip2px(), bottom.toFloat())
        canvas.drawRoundRect(rectF, measureText / 2f, measureText / 2f, paint)

        paint.color = textColor
        canvas.drawText(text ?: "", start, end, x + 8.dip2px(), y.toFloat(), paint)
        // Put the original colour back because the same paint is used for the rest of the line's
        // text.
        paint.color = oc
    }

}
