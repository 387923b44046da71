/*
 * Turns a plain Success callback into a suspend function value.
 */
package com.api.RepositoryImpl

import com.api.model.Success

internal class SetParentalControlPinSuccessHandler(
    private val success: (Success) -> Unit
) : suspend (Success) -> Unit {
    override suspend operator fun invoke(success: Success) {
        // The parameter shadows the property, so this. selects the stored callback.
        this.success(success)
    }
}
