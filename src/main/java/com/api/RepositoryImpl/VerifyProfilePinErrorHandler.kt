/*
 * Passes a profile-PIN ApiError directly to the stored callback, doing no other work.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class VerifyProfilePinErrorHandler(
    private val apiError: (ApiError) -> Unit
) {
    suspend operator fun invoke(e: ApiError) {
        apiError(e)
    }
}
