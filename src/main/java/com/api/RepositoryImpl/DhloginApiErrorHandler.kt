/*
 * Adapts a plain ApiError callback to a suspend function type, forwarding each error unchanged.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class DhloginApiErrorHandler(private val apiError: (ApiError) -> Unit):suspend(ApiError)->Unit {
    override suspend fun invoke(p1: ApiError) {
        apiError.invoke(p1)
    }
}
