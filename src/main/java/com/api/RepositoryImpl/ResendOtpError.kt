/*
 * Invoking an instance simply calls the stored error lambda with the given ApiError.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

class ResendOtpError(private val apiError: (error: ApiError) -> Unit) {
    suspend operator fun invoke(error: ApiError) = apiError.invoke(error)
}
