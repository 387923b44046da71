/*
 * Forwards an ApiError to the stored callback; invoke suspends, but the callback cannot.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class VerifyOtpDeleteAccountErrorHandler(
    private val error: (ApiError) -> Unit
) {
    suspend operator fun invoke(e: ApiError) {
        error(e)
    }
}
