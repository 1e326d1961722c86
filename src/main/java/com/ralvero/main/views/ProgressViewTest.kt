package com.ralvero.main.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 下载进度条，进度 0..100
 */
class ProgressViewTest(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint().apply { color = Color.parseColor("#FF5A4A") }
    private var count = 0

    fun setCurrentCount(count: Int) {
        this.count = count.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width * count / 100f, height.toFloat(), paint)
    }
}
