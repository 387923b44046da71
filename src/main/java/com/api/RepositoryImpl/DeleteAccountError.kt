/*
 * Forwards a delete-account ApiError unchanged to onError; exceptions propagate.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal suspend fun deleteAccountError(e: ApiError, onError: (ApiError) -> Unit)
{
	onError.invoke(e)
}
