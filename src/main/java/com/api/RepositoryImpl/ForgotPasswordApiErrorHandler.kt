/*
 * Forwards each ApiError to a suspend callback, so the caller suspends until that callback
 * returns.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class ForgotPasswordApiErrorHandler(private val apiError: suspend (ApiError)-> Unit):suspend(ApiError)->Unit {
    override suspend fun invoke(p1: ApiError) {
        apiError.invoke(p1)
    }
}
