/*
 * Shows the general loading state for registration through showLoading.
 */
package com.ralvero.main.business.vui.vm

internal suspend fun UserViewModel.registerShowLoading() {
    showLoading()
}
