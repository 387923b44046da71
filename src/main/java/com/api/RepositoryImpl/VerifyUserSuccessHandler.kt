/*
 * Hands a VerifyUser result to a suspending callback, so invoke may suspend meanwhile.
 */
package com.api.RepositoryImpl

import com.api.model.VerifyUser

internal class VerifyUserSuccessHandler(
    private val success: suspend (VerifyUser) -> Unit
) {
    suspend operator fun invoke(user: VerifyUser) {
        success(user)
    }
}
