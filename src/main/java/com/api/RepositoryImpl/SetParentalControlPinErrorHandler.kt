/*
 * Adapts an error callback into a suspend function value that passes every ApiError straight
 * through.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class SetParentalControlPinErrorHandler(
    private val error: (ApiError) -> Unit
) : suspend (ApiError) -> Unit {
    override suspend operator fun invoke(e: ApiError) {
        error(e)
    }
}
