/*
 * Gates actions behind login: clickIsLogin runs its click only when startLogin, which opens
 * LoginActivity if isLogin() is false, did not launch it.
 */
package com.ralvero.main.ext

import android.content.Context
import android.content.Intent
import com.ralvero.main.business.vui.activity.sign.LoginActivity
import com.wellador.base.config.isLogin
import com.wellador.base.tri.banner.BannerModel
import com.wellador.common.ext.setOnClickDelayedListener
import android.view.View

fun Context.bannerIntent(bannerModel: BannerModel){
}

/**
 * True means the login screen was launched and the caller should stop.
 */
fun Context.startLogin(): Boolean {
    if (isLogin().not()) {
        startActivity(Intent(this, LoginActivity::class.java))
        return true
    }
    return false
}

fun View.clickIsLogin(click: () -> Unit) {
    setOnClickDelayedListener {
        if (context.startLogin().not()) {
            click()
        }
    }
}
