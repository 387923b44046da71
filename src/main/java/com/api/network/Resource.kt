/*
 * Loading, success or error result; an Error carries an optional message, status code and cause,
 * and each of them may be null.
 */
package com.api.network

sealed interface Resource<out T> {
    object Loading : Resource<Nothing>
    data class Success<T>(val data: T) : Resource<T>
    data class Error(
        val message: String?,
        val code: Int?,
        val throwable: Throwable? = null
    ) : Resource<Nothing>
}
