/*
 * Lets a plain ApiError callback serve where a suspend error handler is expected.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class FetchBaseConfigErrorHandler(private val error:(ApiError)-> Unit):suspend(ApiError)->Unit {
    override suspend fun invoke(p1: ApiError) {
        error.invoke(p1)
    }
}
