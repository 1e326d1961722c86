package com.ralvero.main.utils

object TimeUtils {

    /** 秒数 -> "mm:ss" */
    fun MyFormatTime11(seconds: Long): String = String.format("%02d:%02d", seconds / 60, seconds % 60)
}
