/*
 * Puts the view model into its loading state through showLoading.
 */
package com.wellador.base.component.vm

fun RedPacketViewModel.openRedPacketLoadingUpdate() {
    showLoading()
}
