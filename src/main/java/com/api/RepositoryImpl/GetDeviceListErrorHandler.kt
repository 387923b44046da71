/*
 * Exposes a plain ApiError callback as a suspend function; errors pass through unchanged.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class GetDeviceListErrorHandler(private val error:(ApiError)-> Unit):suspend(ApiError)->Unit {
    override suspend fun invoke(p1: ApiError) {
        error.invoke(p1)
    }
}
