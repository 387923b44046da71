/*
 * Starts a payment for a chosen subscription where the gateway may answer with a GetPay payload
 * that is shown in its own dialog. selectSubscriptionWithGetPay builds the same PaymentInitQuery
 * as selectSubscription and passes it to PaymentViewModel.initPayment with inline callbacks. On
 * success it clears the progress flag and stores the reference id and data. Only when the data is
 * a GetPay does it also store that payload and open the GetPay dialog. Errors fill the title,
 * status and visibility of the general dialog.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.runtime.MutableState
import com.android.viewmodel.PaymentViewModel
import com.api.apiutils.getDeviceType
import com.api.apiutils.transactionMode
import com.api.model.Plan
import com.api.model.payment.GetPay
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.ReferenceData
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.network.ApiError

suspend fun selectSubscriptionWithGetPay(subscription: Subscription,
                                         paymentViewModel: PaymentViewModel,
                                         paymentMethod: String,
                                         context: Context,
                                         transactionPurpose: TransactionPurpose,
                                         plan: Plan,
                                         subscriptionState: MutableState<Subscription?>,
                                         couponState: MutableState<String>,
                                         partialPaymentState: MutableState<String>,
                                         showProgress: MutableState<Boolean>,
                                         referenceIdState: MutableState<String?>,
                                         referenceDataState: MutableState<ReferenceData?>,
                                         getPayResponseState: MutableState<GetPay?>,
                                         showGetPayDialogState: MutableState<Boolean>,
                                         dialogTitleState: MutableState<String>,
                                         paymentStatusState: MutableState<String>,
                                         showDialogState: MutableState<Boolean>) {
        // The subscription is set before the request, so it is already known when the callbacks
        // fill in the rest.
        setSubscriptionState(subscriptionState,subscription)
        val paymentInitQuery = PaymentInitQuery(
            devicetype = getDeviceType(context),
            transactionpurpose = transactionPurpose.name,
            transactionmode = transactionMode(null),
            couponid = getCoupon(couponState),
            mobileNo = null,
            partialPayment = getPartialPayment(partialPaymentState),
            redirecturl = "",
            integrationtype = "SDKBASED",
            optrecurring = false,
        ).setSubscription(subscription)
        
        // Progress is turned off first in both callbacks, so the indicator goes away whether or
        // not a dialog follows.
        paymentViewModel.initPayment(
            gatewayId = paymentMethod,
            query = paymentInitQuery,
            success = { paymentInit ->
                showProgress.value = false
                setReferenceId(referenceIdState,paymentInit.referenceId)
                setReferenceData(referenceDataState,paymentInit.data)
                
                // Check if payment data is GetPay
                if (paymentInit.data is GetPay) {
                    // This branch is reached only for GetPay data; any other type keeps just the
                    // reference id and data and opens no dialog.
                    val getPayResponse = paymentInit.data
                    
                    // The response is stored before the flag is raised, so it is already set by
                    // the time the dialog flag becomes true.
                    setGetPayResponse(getPayResponseState,getPayResponse)
                    setShowGetPayDialog(showGetPayDialogState,true)
                } 
            },
            apiError = { apiError:ApiError? ->
                showProgress.value = false
                setDialogTitle(dialogTitleState,context.getString(com.android.R.string.error))
                setPaymentStatus(paymentStatusState,apiError?.reason ?: "")
                setShowDialog(showDialogState,true)
            },
            plan = plan
        )
    }
