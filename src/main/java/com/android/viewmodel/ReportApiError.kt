/*
 * Passes the API error to the given callback unchanged.
 */
package com.android.viewmodel

import com.api.network.ApiError

internal fun SubscriberViewModel.reportApiError(
    apiError: (ApiError) -> Unit,
    error: ApiError,
) {
    apiError(error)
}
