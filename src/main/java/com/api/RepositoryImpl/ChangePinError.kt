/*
 * Forwards a change-PIN ApiError unchanged to the caller's onError callback, synchronously.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

internal suspend fun changePinError(e: ApiError, onError: (ApiError) -> Unit)
{
	onError.invoke(e)
}
