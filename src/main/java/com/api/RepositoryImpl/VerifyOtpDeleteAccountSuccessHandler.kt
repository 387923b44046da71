/*
 * Relays a Success value unchanged to the plain, non-suspending callback held at construction.
 */
package com.api.RepositoryImpl

import com.api.model.Success

internal class VerifyOtpDeleteAccountSuccessHandler(
    private val success: (Success) -> Unit
) {
    suspend operator fun invoke(success: Success) {
        this.success(success)
    }
}
