package com.ralvero.main.utils

object TimeUtils {

    /** 秒数 -> "mm:ss" */
    fun formatDuration(seconds: Long): String = String.format("%02d:%02d", seconds / 60, seconds % 60)
}
