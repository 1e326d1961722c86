/*
 * Shows the loading indicator for the login key upload flow.
 */
package com.ralvero.main.business.vui.vm

internal fun UserViewModel.uploadLoginKeyShowLoading() {
    showLoading()
}
