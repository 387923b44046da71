/*
 * Wraps a non-suspending ApiError callback as a suspend handler that forwards each error directly.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class GetListProfilesApiErrorHandler(private val apiError:(ApiError)-> Unit) :suspend(ApiError)->Unit {
    override suspend fun invoke(p1: ApiError) {
        apiError.invoke(p1)
    }
}
