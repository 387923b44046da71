/*
 * Wraps a non-suspending Success callback as a suspend function, passing each result straight
 * through.
 */
package com.api.RepositoryImpl

import com.api.model.Success

internal class EnableDisableParentalControlSuccessHandler(
    private val success: (Success) -> Unit
) :
    suspend (Success) -> Unit {
    override suspend fun invoke(p1: Success) {
        success.invoke(p1)
    }
}
