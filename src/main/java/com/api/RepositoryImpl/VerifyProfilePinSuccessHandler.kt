/*
 * Forwards a profile-PIN Success value unchanged to the callback given at construction.
 */
package com.api.RepositoryImpl

import com.api.model.Success

internal class VerifyProfilePinSuccessHandler(
    private val success: (Success) -> Unit
) {
    suspend operator fun invoke(success: Success) {
        this.success(success)
    }
}
