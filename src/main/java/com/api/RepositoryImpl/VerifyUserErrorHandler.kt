/*
 * The stored apiError callback is itself suspending, so invoke may suspend while it runs.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class VerifyUserErrorHandler(
    private val apiError: suspend (ApiError) -> Unit
) {
    suspend operator fun invoke(e: ApiError) {
        apiError(e)
    }
}
