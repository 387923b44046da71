/*
 * Exposes payment operations to the UI, running each repository call in a coroutine launched in
 * viewModelScope, so pending work is cancelled when the view model is cleared. initPayment,
 * preCheckSubscription and getPaymentStatus hand their results to callbacks the caller supplies.
 * fetchGateways instead writes into two state flows that observers collect. initPayment also tries
 * to record a payment-started analytics event before passing the initialisation result on.
 */
package com.android.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.analytics.AnalyticsProvider
import com.api.PrefManager
import com.api.RepositoryImpl.PaymentRepositoryImpl
import com.api.model.Plan
import com.api.model.payment.Gateway
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.PaymentStatus
import com.api.model.payment.ReferenceData
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.network.ApiError
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PaymentViewModel @Inject constructor(
    private val prefManager: PrefManager,
    private val paymentRepositoryImpl: PaymentRepositoryImpl,
    @ApplicationContext private val context: Context,

    ) : ViewModel() {

    /**
     * Starts as an empty list, and each successful fetchGateways call replaces it whole.
     */
    private val _gatewayList = MutableStateFlow<List<Gateway>>(arrayListOf())
    val gatewayList: StateFlow<List<Gateway>> = _gatewayList.asStateFlow()

    /**
     * Null until a gateway fetch fails. Only fetchGateways writes it, and only from its failure
     * callback, so an earlier error stays here after a later successful fetch.
     */
    private val _apiError = MutableStateFlow<ApiError?>(null)
    val apiError: StateFlow<ApiError?> = _apiError.asStateFlow()


    fun initPayment(
        gatewayId: String,
        query: PaymentInitQuery,
        success: suspend (PaymentInit) -> Unit,
        apiError: suspend (ApiError) -> Unit,
        plan: Plan?,
    ) {
        viewModelScope.launch {
            paymentRepositoryImpl.paymentInit(
                gatewayId, query, { init ->
                    // Analytics errors are ignored so the payment flow continues
                    try {
                        // If getInstance or tracker returns null, the safe calls skip tracking.
                        // The payment id sent is the referenceId of the initialisation result.
                        AnalyticsProvider.getInstance()
                            ?.tracker
                            ?.paymentStarted(
                                freeTrial = false,
                                paymentMode = gatewayId,
                                plan = plan,
                                paymentId = init.referenceId,
                                objectName = "Plans",
                            )
                    } catch (e: Exception) {
                    }
                    // Runs after the tracking attempt whether or not it threw, so the caller still
                    // receives the initialisation result.
                    success(init)
                },
                apiError
            )
        }
    }

    fun preCheckSubscription(
        transPurpose: TransactionPurpose,
        planId: String,
        couponId: String?,
        billId: String?,
        success: suspend (Subscription) -> Unit,
        apiError: suspend (ApiError) -> Unit,
    ) {
        // Both callbacks go to the repository unchanged.
        viewModelScope.launch {
            paymentRepositoryImpl.preCheckSubscription(
                transPurpose, planId, couponId,billId, success, apiError
            )
        }
    }

    fun getPaymentStatus(
        referenceId: String,
        gwProvider: String,
        referenceData: ReferenceData?,
        success: (PaymentStatus) -> Unit,
        error: (ApiError) -> Unit,
    ) {
        viewModelScope.launch {
            // The non-suspending success and error callbacks are wrapped in lambdas here, while
            // the other methods pass their suspend callbacks straight through.
            paymentRepositoryImpl.getPaymentStatus(
                referenceId, gwProvider, referenceData, { success(it) }, { error(it) }
            )
        }
    }

    fun fetchGateways(planId: String) {
        // Results go to the state flows rather than to callbacks, so collectors see only the
        // outcome of the latest completed fetch.
        viewModelScope.launch {
            paymentRepositoryImpl.getGatewayList(
                planId,
                { _gatewayList.value = it },
                { _apiError.value = it }
            )
        }
    }




}
