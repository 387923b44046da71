/*
 * Forwards the ApiError to a suspending callback, so this call may suspend.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal suspend fun confirmForgotPasswordApiError(
	e: ApiError,
	onApiError: suspend (ApiError) -> Unit)
{
	onApiError.invoke(e)
}
