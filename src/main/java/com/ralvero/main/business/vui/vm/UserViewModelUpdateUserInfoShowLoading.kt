/*
 * Shows the loading indicator before the user-info update request runs.
 */
package com.ralvero.main.business.vui.vm

internal fun UserViewModel.updateUserInfoShowLoading() {
    showLoading()
}
