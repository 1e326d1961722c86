package com.ralvero.main.business.vui.vm

import com.wellador.base.component.model.Balance
import com.wellador.base.http.core.HttpHelper

class GetBalanceUiUpdate(private val launch: GetBalanceLaunch, private val result: HttpHelper) {
    /**
     * State is set on the calling thread; there is no switch to Main here.
     */
    fun update(){
        when (result) {
            is HttpHelper.Success -> {
                // The cast throws ClassCastException if Success carries data that is not a
                // Balance.
                launch.viewModel._uiState.value = UserViewModel.UserUiModel(
                    balanceInfo = result.data as Balance
                )
            }
            is HttpHelper.Error -> {
                launch.viewModel._uiState.value = UserViewModel.UserUiModel(
                    errorMsg = result.exception.message
                )
            }
        }
    }
}
