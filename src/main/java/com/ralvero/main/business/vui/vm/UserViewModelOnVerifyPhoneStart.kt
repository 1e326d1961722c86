/*
 * Starts phone verification on the UI side by only showing loading.
 */
package com.ralvero.main.business.vui.vm

internal fun UserViewModel.onVerifyPhoneStart() {
        showLoading()
    }
