/*
 * Passes the Success to a suspending callback, so this call may suspend.
 */
package com.api.RepositoryImpl

import com.api.model.Success

internal suspend fun confirmForgotPasswordSuccess(
	success: Success,
	onSuccess: suspend (Success) -> Unit
)
{
	onSuccess.invoke(success)
}
