package com.android.viewmodel

import com.api.network.ApiError

/** No-op error handler. */
private object ApiErrorIgnore : (ApiError) -> Unit { override fun invoke(error: ApiError) {} }
