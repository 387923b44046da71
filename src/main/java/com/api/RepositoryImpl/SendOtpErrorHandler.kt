/*
 * Wraps a plain callback as a suspend function that forwards each ApiError unchanged.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class SendOtpErrorHandler(
    private val error: (ApiError) -> Unit
) : suspend (ApiError) -> Unit {
    override suspend operator fun invoke(e: ApiError) {
        error(e)
    }
}
