package com.wellador.base.component

import androidx.lifecycle.ViewModel
import com.wellador.base.http.core.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Base of the view models: list screens call onRefresh/onLoadMore with their list type, and a
 * request result can be handled as a flow of FlowResult.
 */
abstract class BaseViewModel : ViewModel() {

    abstract fun onRefresh(type: Int)

    abstract fun onLoadMore(type: Int)

    /**
     * One result of a request: type 0 carries data, type 1 an error message (errmsg).
     */
    data class FlowResult<out T>(val type: Int, val errmsg: String?, val data: T?)

    /**
     * The result as a one-element flow, upstream on Dispatchers.Default. An Error is thrown into
     * the flow, where catchError turns it into a type 1 result.
     */
    fun <T> HttpHelper<T>.flowOnDefault(): Flow<FlowResult<T>> = asFlow().flowOn(Dispatchers.Default)

    fun <T> HttpHelper<T>.flowOnMain(): Flow<FlowResult<T>> = asFlow().flowOn(Dispatchers.Main)

    /** The steps before this one (such as onStart) run on the main thread. */
    fun <T> Flow<FlowResult<T>>.flowMain(): Flow<FlowResult<T>> = flowOn(Dispatchers.Main)

    fun <T> Flow<FlowResult<T>>.catchError(block: (FlowResult<T>?) -> Unit): Flow<FlowResult<T>> =
        catch { block(FlowResult(1, it.message, null)) }

    private fun <T> HttpHelper<T>.asFlow(): Flow<FlowResult<T>> = flow {
        when (val result = this@asFlow) {
            is HttpHelper.Success -> emit(FlowResult(0, null, result.data))
            is HttpHelper.Error -> throw result.exception
        }
    }
}
