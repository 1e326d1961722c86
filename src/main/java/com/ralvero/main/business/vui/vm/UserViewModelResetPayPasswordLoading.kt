package com.ralvero.main.business.vui.vm

internal class UserViewModelResetPayPasswordLoading(
    private val model: UserViewModel,
) {

    suspend fun run() {
        model.showLoading()
    }
}
