package com.android.viewmodel

import com.api.network.ApiError

// Errors from loading the subscribed plans are ignored.
internal class SubscribedPlansErrorHandler {
    /**
     * The error is discarded and no state is changed.
     */
    suspend operator fun invoke(error: ApiError) {}
}
