package com.android.viewmodel

import com.android.R
import com.api.model.Success
import com.api.network.ApiError

/** Verify device pin
 * @param this@verifyPin SubscriberViewModel object
 * @param devicePin User inputted device pin
 * @param apiError Called with an error when the pin is empty or verification fails
 * @param success Called when the pin is verified*/
internal suspend fun SubscriberViewModel.verifyPin(
    devicePin: String,
    apiError: (ApiError) -> Unit,
    success: (Success) -> Unit,
) {
    // An empty pin fails locally with code 0 and never reaches the repository; any non-empty pin,
    // even whitespace, is sent.
    if (devicePin.isEmpty())
        apiError(ApiError.error(0, context.getString(R.string.please_enter_valid_pin)))
    else subscriberRepositoryImpl.verifyDevicePin(devicePin = devicePin,
        success = success,
        apiError = apiError)
}
