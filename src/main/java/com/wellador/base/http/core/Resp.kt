package com.wellador.base.http.core

/**
 * Http 响应
 */
data class Resp<out T>(
    val resultCode: Int,// 状态码
    val resultMsg: String,// 返回结果消息
    val data: T?,
    val currentTime: Long// 当前时间
)
