package com.api.RepositoryImpl

import com.api.model.Success

/**
 * Passes a Success straight to the constructor callback when the instance is invoked.
 */
class SendOtpSuccess(private val success: (Success) -> Unit) {
    suspend operator fun invoke(success: Success) = this.success.invoke(success)
}
