package com.api.RepositoryImpl

import com.api.model.Success

/**
 * Passes a delete-profile Success unchanged to the caller's onSuccess callback.
 */
internal suspend fun deleteProfileSuccess(
	success: Success,
	onSuccess: (Success) -> Unit
)
{
	onSuccess.invoke(success)
}
