/*
 * Forwards a Success to the stored lambda; this.success avoids the same-named parameter.
 */
package com.api.RepositoryImpl

import com.api.model.Success

class ResetPinSuccess(private val success: (Success) -> Unit) {
    suspend operator fun invoke(success: Success) = this.success.invoke(success)
}
