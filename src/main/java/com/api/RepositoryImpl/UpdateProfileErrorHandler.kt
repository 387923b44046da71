/*
 * Forwards a profile-update ApiError, unchanged, to the callback given at construction.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal class UpdateProfileErrorHandler(
    private val error: (ApiError) -> Unit
) {
    suspend operator fun invoke(e: ApiError) {
        error(e)
    }
}
