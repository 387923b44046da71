/*
 * Relays an ApiError to the constructor-supplied callback, synchronously within the calling
 * coroutine.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

class ParentalControlStatusError(private val apiError: (error: ApiError) -> Unit) {
    suspend operator fun invoke(error: ApiError) = apiError.invoke(error)
}
