/*
 * Hands a Success to the wrapped lambda and returns what it returns, Unit.
 */
package com.api.RepositoryImpl

import com.api.model.Success

class LogoutUserSuccess(private val success: (Success) -> Unit) {
    suspend operator fun invoke(success: Success) = this.success.invoke(success)
}
