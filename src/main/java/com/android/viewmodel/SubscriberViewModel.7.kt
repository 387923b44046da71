package com.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.R
import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.apiutils.toast
import com.api.model.Success
import com.api.network.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// Parental control, profile PIN, rating and one-time password actions,
// each run in the view model scope.
class SubscriberViewModel(
    private val subscriberRepositoryImpl: SubscriberRepositoryImpl,
    private val context: Context
) : ViewModel() {

    private lateinit var error: StateFlow<String>

    fun enableDisable(
        parentalControl: String,
        pin: String?,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        // Each request runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            subscriberRepositoryImpl.enableDisableParentalControl(parentalControl, pin,
                {
                    success(it)
                },
                {
                    apiError(it)
                }
            )
        }
    }

    fun verifyProfilePin(pin: String, success: (Success) -> Unit) {
        viewModelScope.launch {
            subscriberRepositoryImpl.verifyProfilePin(pin,
                {
                    success(it)
                },
                {
                    // Failures here only show a toast, because callers get no error callback. Code
                    // 8003 shows the local incorrect-PIN text. Any other code shows the server
                    // reason, and a null error gives an empty toast.
                    context.toast(
                        when (it?.code) {
                            // incorrect PIN
                            8003 -> {
                                context.getString(R.string.incorrect_pin)
                            }
                            else -> {
                                it?.reason ?: ""
                            }
                        }
                    )
                })
        }
    }

    fun updatePgRating(
        profileId: String,
        pgRating: String,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        viewModelScope.launch {
               subscriberRepositoryImpl.updatePgRating(profileId, pgRating, {
                    // The rating push runs in its own IO scope, outside viewModelScope, so
                    // clearing the view model does not cancel it. success is reported without
                    // waiting for the push.
                    CoroutineScope(Dispatchers.IO).launch {
                        sendPgRatingUpdate(this@SubscriberViewModel,profileId,pgRating)
                    }
                    success(it)
                }, {
                    error(it)
                })
        }
    }

    fun sendOtp(
        otpType: String,
        isReset: Boolean? = false,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            // isReset may be null and is passed on as given.
            subscriberRepositoryImpl.sendOtp(otpType, isReset,
                {
                    success(it)
                },
                {
                    apiError(it)
                }
            )
        }
    }

    fun verifyOtp(
        pin: String,
        otp: String,
        isReset: Boolean? = false,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            // The OTP check and setting the parental control PIN happen in one repository call.
            subscriberRepositoryImpl.setParentalControlPin(pin, otp, isReset,
                {
                    success(it)
                },
                {
                    apiError(it)
                }
            )
        }
    }

    fun resetPIN(
        profileID: String,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            subscriberRepositoryImpl.resetPin(profileID,
                {
                    success(it)
                },
                {
                    apiError(it)
                }
            )
        }
    }
}
