package com.ralvero.main.business.vui.vm

internal class BindCardShowLoading(private val parent: BindCardCoroutine) {
    /**
     * No dispatcher switch here; showLoading runs on the caller's thread.
     */
    internal suspend operator fun invoke() = parent.viewModel.showLoading()
}
