/*
 * Forwards an ApiError unchanged to the callback supplied at construction.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

class GetSubscriberError(private val apiError: (error: ApiError) -> Unit) {
    suspend operator fun invoke(error: ApiError) = apiError.invoke(error)
}
