/*
 * Passes a change-password Success unchanged to onSuccess; callback exceptions propagate.
 */
package com.api.RepositoryImpl

import com.api.model.Success

internal suspend fun changePasswordSuccess(
	success: Success,
	onSuccess: (Success) -> Unit
)
{
	onSuccess.invoke(success)
}
