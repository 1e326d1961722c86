package com.wellador.view.wheelview

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.wellador.view.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 底部日期时间选择框，可选范围 [startDate, endDate]，日期均为 "yyyy-MM-dd HH:mm"；确定时把所选时间以同样格式交给 handler
 */
class CustomDatePicker(
    context: Context,
    private val handler: ResultHandler,
    startDate: String,
    endDate: String
) {

    interface ResultHandler {
        fun handle(time: String?)
    }

    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    private val start = parse(startDate)
    private val end = parse(endDate)
    private val selected = Calendar.getInstance()

    private val view = LayoutInflater.from(context).inflate(R.layout.view_custom_date_picker, null)
    private val dialog = Dialog(context, R.style.AppThemeDialog)
    private val title = view.findViewById<TextView>(R.id.view_date_title)
    private val pickers = listOf(
        Calendar.YEAR to view.findViewById<NumberPicker>(R.id.view_date_year),
        Calendar.MONTH to view.findViewById<NumberPicker>(R.id.view_date_month),
        Calendar.DAY_OF_MONTH to view.findViewById<NumberPicker>(R.id.view_date_day),
        Calendar.HOUR_OF_DAY to view.findViewById<NumberPicker>(R.id.view_date_hour),
        Calendar.MINUTE to view.findViewById<NumberPicker>(R.id.view_date_minute)
    )

    init {
        dialog.setContentView(view)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        for ((field, picker) in pickers) {
            when (field) {
                Calendar.YEAR -> {
                    picker.minValue = start.get(Calendar.YEAR)
                    picker.maxValue = end.get(Calendar.YEAR)
                }
                Calendar.MONTH -> { picker.minValue = 1; picker.maxValue = 12 }
                Calendar.DAY_OF_MONTH -> { picker.minValue = 1; picker.maxValue = 31 }
                Calendar.HOUR_OF_DAY -> { picker.minValue = 0; picker.maxValue = 23 }
                else -> { picker.minValue = 0; picker.maxValue = 59 }
            }
            picker.setOnValueChangedListener { _, _, value ->
                setField(field, if (field == Calendar.MONTH) value - 1 else value)
            }
        }
        view.findViewById<View>(R.id.view_date_cancel).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.view_date_confirm).setOnClickListener {
            handler.handle(format.format(selected.time))
            dialog.dismiss()
        }
    }

    private fun parse(date: String): Calendar = Calendar.getInstance().apply {
        time = try {
            format.parse(date) ?: Date()
        } catch (e: ParseException) {
            Date()
        }
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /** Sets one field; the day is kept within the new month so that the date does not roll over. */
    private fun setField(field: Int, value: Int) {
        val day = selected.get(Calendar.DAY_OF_MONTH)
        selected.set(Calendar.DAY_OF_MONTH, 1)
        selected.set(field, value)
        if (field != Calendar.DAY_OF_MONTH) {
            selected.set(Calendar.DAY_OF_MONTH, minOf(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
        refresh()
    }

    private fun refresh() {
        if (selected.before(start)) selected.timeInMillis = start.timeInMillis
        if (selected.after(end)) selected.timeInMillis = end.timeInMillis
        for ((field, picker) in pickers) {
            if (field == Calendar.DAY_OF_MONTH) picker.maxValue = selected.getActualMaximum(Calendar.DAY_OF_MONTH)
            picker.value = if (field == Calendar.MONTH) selected.get(field) + 1 else selected.get(field)
        }
    }

    fun showSpecificTime(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        pickers.filter { it.first == Calendar.HOUR_OF_DAY || it.first == Calendar.MINUTE }
            .forEach { it.second.visibility = visibility }
    }

    fun setIsLoop(isLoop: Boolean) {
        pickers.forEach { it.second.wrapSelectorWheel = isLoop }
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun show(initDate: String) {
        selected.timeInMillis = parse(initDate).timeInMillis
        refresh()
        dialog.show()
    }
}
