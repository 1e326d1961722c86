/*
 * Shows the loading indicator before the SMS login request starts.
 */
package com.ralvero.main.business.vui.vm

internal fun UserViewModel.smsLoginShowLoading() {
    showLoading()
}
