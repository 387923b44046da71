package com.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.utils.validate
import com.api.PrefManager
import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.model.Success
import com.api.model.parentalcontrol.ParentalControlResponse
import com.api.model.subscriber.Device
import com.api.network.ApiError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SubscriberViewModel(
    private val prefManager: PrefManager,
    private val subscriberRepositoryImpl: SubscriberRepositoryImpl,
    private val context: Context,
) : ViewModel() {
    private val _deviceList = MutableStateFlow<List<Device>>(emptyList())

    /**
     * Starts true so the first fetch is allowed; any error also sets it false.
     */
    private val _hasMorePages = MutableStateFlow(true)
    val hasMorePages: StateFlow<Boolean> = _hasMorePages

    private val _maxDeviceLimit = MutableStateFlow(0)
    val maxDeviceLimit: StateFlow<Int> = _maxDeviceLimit

    private var mDeviceList = mutableListOf<Device>()


    fun changePassword(
        currentPassword: String,
        newPassword: String,
        success: () -> Unit,
        error: (ApiError) -> Unit
    ) {
        // No request is sent when validate returns false.
        if (validate(currentPassword, newPassword, error, context)) {
            val params = hashMapOf<String, String>().apply {
                this["oldpassword"] = currentPassword
                this["password"] = newPassword
            }
            viewModelScope.launch {
                subscriberRepositoryImpl.changePassword(params, success = {
                    success()
                }, error = {
                    error(it)
                })
            }

        }
    }

    fun deleteAccount(success: (response: Success) -> Unit, error: (ApiError) -> Unit) {
        val params = hashMapOf<String, String>().apply {
            this["otp_type"] = "deleteAccount"

        }

        viewModelScope.launch {
            subscriberRepositoryImpl.deleteAccount(params, {
                success(it)
            }, { error(it) })
        }

    }

    fun verifyOtpDeleteAccount(
        otp: String, success: (response: Success) -> Unit, error: (ApiError) -> Unit
    ) {

        viewModelScope.launch {
            subscriberRepositoryImpl.verifyOtpDeleteAccount(otp, {
                success(it)
            }, { error(it) })
        }

    }

    fun fetchDeviceList(page: Int = 1) {
        viewModelScope.launch {
            subscriberRepositoryImpl.getDeviceList(page, success = { response ->
                val newData = response.devicelist ?: emptyList()
                _maxDeviceLimit.value = response.maxdevicelimit ?: 0
                if (newData.isNotEmpty()) {
                    _hasMorePages.value = true
                    // Page 1 replaces the accumulated list, so a refresh drops stale devices;
                    // other pages append in arrival order.
                    if (page == 1) {
                        mDeviceList = newData.toMutableList()
                    } else {
                        mDeviceList.addAll(newData)
                    }
                    // Publishes a copy, so later addAll calls never change a list that collectors
                    // already hold.
                    _deviceList.value = mDeviceList.toList()
                } else {
                    // An empty page ends paging. Devices already loaded stay published.
                    _hasMorePages.value = false
                }
            }, error = {
                _hasMorePages.value = false
            })
        }
    }


    fun updateDevice(device: Device, success: (Success) -> Unit, apiError: (ApiError) -> Unit) {
        viewModelScope.launch {
            subscriberRepositoryImpl.updateDevice(device, success, apiError)
        }
    }

    fun getParentalControlStatus(
        consumePgRating: Boolean = true,
        success: (ParentalControlResponse) -> Unit,
        apiError: (ApiError) -> Unit,
        isUserLoggedIn: Boolean = false
    ) {
        viewModelScope.launch {
            // When neither check is true no request is made and neither callback runs.
            if (userLoginStatus() || isUserLoggedIn) {
                subscriberRepositoryImpl.getParentalControlStatus({ response ->
                    prefManager.setPgRatingEnabled(response.isenabled.toBoolean())
                    // The rating flag is stored on every response; consumePgRating only decides
                    // whether the caller gets the response.
                    if (consumePgRating) {
                        success(response)
                    }
                }, apiError)
            }
        }
    }

}
