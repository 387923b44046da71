/*
 * Classifies the outcome of a network call: a success body, a failure with its status code and
 * error body, an IOException, or any other throwable.
 */
package com.api.network

import java.io.IOException

sealed class NetworkResponse<out T : Any, out U> {
    data class Success<out T : Any>(val body: T) : NetworkResponse<T, Nothing>()
    data class Failed<out U>(val code: Int, val body: U) : NetworkResponse<Nothing, U>()
    data class NetworkError(val exception: IOException): NetworkResponse<Nothing, Nothing>()
    /**
     * throwable is nullable, so an UnknownError may carry no cause.
     */
    data class UnknownError(val throwable: Throwable?): NetworkResponse<Nothing, Nothing>()
}
