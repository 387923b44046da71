/*
 * Hands a device-PIN ApiError to the stored callback, which is not a suspend function.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class VerifyDevicePinErrorHandler(
    private val apiError: (ApiError) -> Unit
) {
    suspend operator fun invoke(e: ApiError) {
        apiError(e)
    }
}
