package com.netease.nim.uikit.business

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * 项目的Activite的父类
 */
open class UIBase : AppCompatActivity(),CoroutineScope by MainScope()
