package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only the state updates switch to Dispatchers.Main; the request itself runs on whatever
 * dispatcher the caller uses.
 */
internal suspend fun UserViewModel.bindCard(map: HashMap<*, *>){
    withContext(Dispatchers.Main) { bindCardLoading() }
    val urlParam = map.buildUrl()
    val response = repository.bindCard(urlParam)
    withContext(Dispatchers.Main) { bindCardResult(response) }
}

/**
 * Marks bind-card as the only running flow by clearing every other in-progress and done flag,
 * along with errorMsg and message.
 */
private fun UserViewModel.bindCardLoading(){
    _uiState.value = _uiState.value.copy(
        isLoading = true,
        errorMsg = null,
        message = null,
        isInitAuthing = false,
        isInitAuth = false,
        isSetPasswording = false,
        isSetPassword = false,
        isCashOuting = false,
        isCashOut = false,
        isPayOuting = false,
        isPayOut = false,
        isBindCarding = true,
        isBindCard = false,
        isCreateFutureing = false,
        isCreateFuture = false,
        isJoinFuturing = false,
        isJoinFuture = false,
    )
}
private fun UserViewModel.bindCardResult(response: HttpHelper){
    when(response){
        is HttpHelper.Success ->{
            // The state is updated only when the success response carries non-null data.
            response.response.data?.let {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMsg = null,
                    message = null,
                    isInitAuthing = false,
                    isInitAuth = true,
                    isSetPasswording = false,
                    isSetPassword = false,
                    isCashOuting = false,
                    isCashOut = false,
                    isPayOuting = false,
                    isPayOut = false,
                    isBindCarding = false,
                    isBindCard = true,
                    isCreateFutureing = false,
                    isCreateFuture = false,
                    isJoinFuturing = false,
                    isJoinFuture = false,
                )
            }
        }
        is HttpHelper.Error -> {
            // Errors go through dealServiceErrorMessage instead of a state copy made here.
            dealServiceErrorMessage(response.exception)
        }
    }
}
