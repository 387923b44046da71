/*
 * Wraps a non-suspending ApiError callback as a suspend function, passing each error straight
 * through.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class EnableDisableParentalControlApiErrorHandler(private val apiError: (ApiError) -> Unit) : suspend (ApiError) -> Unit {
    override suspend fun invoke(p1: ApiError) {
        apiError.invoke(p1)
    }
}
