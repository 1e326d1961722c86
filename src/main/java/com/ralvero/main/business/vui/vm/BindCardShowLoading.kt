/*
 * Gives bind-card callers a named entry to the view model's showLoading.
 */
package com.ralvero.main.business.vui.vm

internal fun UserViewModel.bindCardLoading() = showLoading()
