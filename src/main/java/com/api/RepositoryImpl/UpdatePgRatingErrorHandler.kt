/*
 * Wraps an error callback as a suspend function that forwards each ApiError unchanged.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class UpdatePgRatingErrorHandler(
    private val apiError: (ApiError) -> Unit
) : suspend (ApiError) -> Unit {
    override suspend operator fun invoke(e: ApiError) {
        apiError(e)
    }
}
