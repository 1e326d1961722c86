/*
 * Shows the login loading state by delegating straight to showLoading.
 */
package com.ralvero.main.business.vui.vm

fun UserViewModel.showLoginLoading() {
    showLoading()

}
