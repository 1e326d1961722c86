/*
 * Called on the main thread by sendRedPacketByBankJob before the bank request.
 */
package com.wellador.base.component.vm

internal suspend fun RedPacketViewModel.sendRedPacketByBankLoading() {
    showLoading()
}
