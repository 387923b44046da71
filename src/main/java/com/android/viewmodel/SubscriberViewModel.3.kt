package com.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.api.PrefManager
import com.api.RepositoryImpl.PaymentRepositoryImpl
import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.database.AppDatabase
import com.api.model.LookUpType
import com.api.model.Plan
import com.api.model.Success
import com.api.model.createListPlanParams
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.model.subscriber.Profile
import com.api.network.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriberViewModel(
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase,
    private val subscriberRepositoryImpl: SubscriberRepositoryImpl,
    private val paymentRepositoryImpl: PaymentRepositoryImpl
) : ViewModel() {

    val isLoggedIn: StateFlow<Boolean> = MutableStateFlow(false)

    fun forgotPassword(
        lookUpType: LookUpType,
        userData: String,
        success: suspend (Success) -> Unit,
        apiError: suspend (ApiError) -> Unit,
        textCharacter: String?,
        referenceId: String?,
        captcha: String?
    ) {
        // Bound to viewModelScope, so clearing the ViewModel cancels the request and its
        // callbacks.
        viewModelScope.launch {
            subscriberRepositoryImpl.forgotPassword(
                lookUpType,
                userData,
                success,
                apiError,
                textCharacter,
                referenceId,
                captcha
            )
        }
    }

    fun confirmForgotPassword(
        lookUpType: LookUpType,
        userData: String,
        otp: String,
        password: String,
        success: suspend (Success) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            subscriberRepositoryImpl.confirmForgotPassword(
                lookUpType,
                userData,
                otp,
                password,
                success,
                apiError
            )
        }
    }

    /**
     * Database reads run on the IO dispatcher, so callers may suspend from the main thread.
     */
    suspend fun isLoggedIn(): Boolean = withContext(Dispatchers.IO) {
        appDatabase.isLoggedIn()
    }

    suspend fun currentProfile(): Profile? = withContext(Dispatchers.IO) {
        appDatabase.getCurrentProfile()
    }

    fun logoutUser(success: (() -> Unit)) {
        viewModelScope.launch {
            logoutUserBlock(success)
        }
    }

    fun fetchSubscribedPlans() {
        // This scope is not viewModelScope, so the fetch keeps running after the ViewModel is
        // cleared.
        CoroutineScope(Dispatchers.IO).launch {
            // Only the first page of 15 plans is requested, and failures are ignored, so the
            // stored plans stay as they were.
            paymentRepositoryImpl.getSubscribedPlans(
                page = 1,
                size = 15,
                createListPlanParams(Plan()),
                { data ->
                    withContext(Dispatchers.IO) {
                        // Clearing before inserting leaves only this response's plans in the
                        // table; the reverse order would wipe the new rows.
                        appDatabase.clearUserPlan()
                        appDatabase.insertMyPlan(data)
                    }
                },
                { }
            )
        }
    }

    fun createSubscription(
        transPurpose: TransactionPurpose,
        planId: String,
        couponId: String?,
        billId: String?,
        availabilityId: String?,
        success: suspend (Subscription) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            paymentRepositoryImpl.createSubscription(
                transPurpose,
                planId,
                couponId,
                billId,
                availabilityId,
                success,
                apiError
            )
        }
    }

    /**
     * With static "s/" and filePath "a.png" this gives "s/f_webp,w_300,q_85/a.png"; a null static
     * path or filePath is written into the string as "null".
     */
    fun getImage(filePath: String?, imageParemeter: String? = "f_webp,w_300,q_85"): String {
        return "${prefManager.getBaseAppConfig()?.configuration?.paths?.static}${imageParemeter}/$filePath"
    }

    fun getImageBaseUrl(): String {
        // An empty string stands in when no static path is configured.
        return prefManager.getBaseAppConfig()?.configuration?.paths?.static ?: ""
    }

}
