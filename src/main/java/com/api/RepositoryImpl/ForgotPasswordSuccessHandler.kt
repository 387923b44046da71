/*
 * Forwards each Success to a suspend callback, which runs within the calling coroutine.
 */
package com.api.RepositoryImpl

import com.api.model.Success

internal class ForgotPasswordSuccessHandler(private val success: suspend (Success) -> Unit) :
    suspend (Success) -> Unit {
    override suspend fun invoke(p1: Success) {
        success.invoke(p1)
    }

}
