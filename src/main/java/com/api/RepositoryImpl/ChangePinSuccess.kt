/*
 * Passes a change-PIN Success unchanged to onSuccess; callback exceptions propagate.
 */
package com.api.RepositoryImpl

import com.api.model.Success

internal suspend fun changePinSuccess(
	success: Success,
	onSuccess: (Success) -> Unit
)
{
	onSuccess.invoke(success)
}
