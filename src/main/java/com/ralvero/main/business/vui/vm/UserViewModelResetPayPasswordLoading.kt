/*
 * Shows the view model's loading indicator for the pay-password reset flow.
 */
package com.ralvero.main.business.vui.vm

internal fun UserViewModel.resetPayPasswordLoading() {
    showLoading()
}
