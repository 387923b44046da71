package com.android.viewmodel

import com.api.network.ApiError

/** No-op error handler. */
internal object ApiErrorIgnore : (ApiError) -> Unit { override fun invoke(error: ApiError) {} }
