/*
 * Holds one call's outcome, either Success with nullable data or Error with an exception; toString
 * names the case and its content.
 */
package com.wellador.base.http.core

sealed class HttpHelper<out T> {
    data class Success<out T>(val data: T?) : HttpHelper<T>()
    data class Error(val exception: Exception) : HttpHelper<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
