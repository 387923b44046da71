/*
 * Forwards a delete-profile ApiError unchanged to onError; exceptions propagate.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal suspend fun deleteProfileError(e: ApiError, onError: (ApiError) -> Unit)
{
	onError.invoke(e)
}
