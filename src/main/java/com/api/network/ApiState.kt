/*
 * Three-state result: Success and Fail carry a body, Loading carries nothing, and Nothing fills
 * each unused type parameter.
 */
package com.api.network

sealed class ApiState<out T, out U> {
    data class Success<out T>(val body: T) : ApiState<T, Nothing>()
    object Loading : ApiState<Nothing, Nothing>()
    data class Fail<out U>(val body: U) : ApiState<Nothing, U>()
}
