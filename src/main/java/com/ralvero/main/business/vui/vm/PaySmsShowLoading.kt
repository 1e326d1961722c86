package com.ralvero.main.business.vui.vm

class PaySmsShowLoading(
    private val model: UserViewModel
) {

    /**
     * Unlike the request classes, this does not switch to Dispatchers.Main first.
     */
    operator fun invoke() {
        model.showLoading()
    }

}
