/*
 * Formats millisecond times in the default locale and time zone, building a new SimpleDateFormat
 * on each call, so no formatter is shared between threads.
 */
package com.wellador.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间格式化，时间均为毫秒（secondsToDateTime 为秒）
 */
object DateUtils {

    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm"

    @JvmStatic
    @JvmOverloads
    fun dateString(millis: Long, pattern: String = DEFAULT_PATTERN): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }

    fun dateStringDef(millis: Long): String = dateString(millis)

    fun getCurData(pattern: String): String = dateString(System.currentTimeMillis(), pattern)

    /**
     * 当前时间加 years 年（负数为之前）的毫秒值
     */
    fun getCurDataAgoYear(years: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, years)
        return calendar.timeInMillis
    }

    /**
     * 秒级时间戳文本转 yyyy-MM-dd HH:mm:ss，非数字返回空串
     */
    fun secondsToDateTime(seconds: String): String {
        // The text is read as seconds and multiplied by 1000, e.g. "12" becomes 12000 ms; text
        // that is not a number, such as "" or "abc", returns "".
        return seconds.toLongOrNull()?.let { dateString(it * 1000, "yyyy-MM-dd HH:mm:ss") } ?: ""
    }
}
