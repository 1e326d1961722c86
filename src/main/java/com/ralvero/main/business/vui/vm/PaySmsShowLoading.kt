/*
 * Shows the view model's loading indicator by delegating to showLoading.
 */
package com.ralvero.main.business.vui.vm

fun UserViewModel.showPaySmsLoading() {
    showLoading()
}
