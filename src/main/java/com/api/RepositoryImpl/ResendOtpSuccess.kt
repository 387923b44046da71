/*
 * Forwards a Success value to the callback captured at construction, adding no logic.
 */
package com.api.RepositoryImpl

import com.api.model.Success

class ResendOtpSuccess(private val success: (Success) -> Unit) {
    suspend operator fun invoke(success: Success) = this.success.invoke(success)
}
