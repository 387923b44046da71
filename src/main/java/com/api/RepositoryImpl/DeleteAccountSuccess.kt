/*
 * Passes a delete-account Success unchanged to the caller's onSuccess callback.
 */
package com.api.RepositoryImpl

import com.api.model.Success

internal suspend fun deleteAccountSuccess(
	success: Success,
	onSuccess: (Success) -> Unit
)
{
	onSuccess.invoke(success)
}
