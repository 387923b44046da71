/*
 * Calling the instance like a function hands the ApiError to its stored lambda.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

class LogoutUserError(private val apiError: (error: ApiError) -> Unit) {
    suspend operator fun invoke(error: ApiError) = apiError.invoke(error)
}
