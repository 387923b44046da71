/*
 * Starts a payment for a chosen subscription and writes its outcome into Compose state.
 * selectSubscription records the subscription and builds a PaymentInitQuery from the device type,
 * the purpose's enum name, and the current coupon and partial-payment texts. It then hands the
 * query to PaymentViewModel.initPayment with two callbacks. On success the result goes through
 * paymentInitSuccess into handlePaymentInit, together with the eSewa launcher and the reference
 * holders; on error, showPaymentError fills the dialog state. The small get and set helpers only
 * read or write a MutableState, so callers in this package share one way of changing each state.
 */
package com.android.ui.views

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.android.viewmodel.PaymentViewModel
import com.api.apiutils.getDeviceType
import com.api.apiutils.transactionMode
import com.api.model.Plan
import com.api.model.payment.GetPay
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.ReferenceData
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose

/**
 * Both callbacks capture the caller's MutableState holders, so results reported later by
 * initPayment are written into the same states the screen passed in.
 */
suspend fun selectSubscription(subscription: Subscription,
                paymentViewModel: PaymentViewModel,
                paymentMethod: String,
                context: Context,
                transactionPurpose: TransactionPurpose,
                plan: Plan,
                subscriptionState: MutableState<Subscription?>,
                couponState: MutableState<String>,
                partialPaymentState: MutableState<String>,
                showProgress: MutableState<Boolean>,
                esewaLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
                referenceIdState: MutableState<String?>,
                referenceDataState: MutableState<ReferenceData?>,
                dialogTitleState: MutableState<String>,
                paymentStatusState: MutableState<String>,
                showDialogState: MutableState<Boolean>) {
        // The subscription is stored first, so it is already set by the time initPayment is
        // called.
        setSubscriptionState(subscriptionState,subscription)
        // Coupon and partial payment are read once here, so edits to those fields after this point
        // don't change the request; setSubscription attaches the subscription to the built query
        // that is sent.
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
        // The error lambda forwards the ApiError, which may be null, to showPaymentError; success
        // uses the launcher-based overload of paymentInitSuccess.
        paymentViewModel.initPayment(
            gatewayId = paymentMethod,
            query = paymentInitQuery,
            success = paymentInitSuccess(showProgress,context,plan,esewaLauncher,referenceIdState,referenceDataState),
            apiError = { apiError ->
                showPaymentError(apiError,showProgress,context,dialogTitleState,paymentStatusState,showDialogState)
            },
            plan = plan
        )
    }

/** Hands the init result to handlePaymentInit (eSewa opens its payment page through esewaLauncher). */
internal fun paymentInitSuccess(
    showProgress: MutableState<Boolean>,
    context: Context,
    plan: Plan,
    esewaLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    referenceIdState: MutableState<String?>,
    referenceDataState: MutableState<ReferenceData?>
): suspend (PaymentInit) -> Unit = {
    handlePaymentInit(it, showProgress, context, plan, esewaLauncher, referenceIdState, referenceDataState)
}

/** Keeps the init reference and data and reports that the payment was started. */
internal fun paymentInitSuccess(
    showProgress: MutableState<Boolean>,
    context: Context,
    referenceId: MutableState<String?>,
    referenceData: MutableState<ReferenceData?>,
    onPaymentResult: (Boolean, String) -> Unit
): suspend (PaymentInit) -> Unit = {
    showProgress.value = false
    referenceId.value = it.referenceId
    referenceData.value = it.data
    onPaymentResult(true, it.referenceId)
}

/**
 * This helper and the setters below overwrite the value with no check, so passing null clears the
 * selection.
 */
internal fun setSubscriptionState(state: MutableState<Subscription?>, value: Subscription?) {
    state.value = value
}

internal fun getCoupon(state: MutableState<String>): String = state.value

internal fun getPartialPayment(state: MutableState<String>): String = state.value

internal fun setReferenceId(state: MutableState<String?>, value: String?) {
    state.value = value
}

internal fun setReferenceData(state: MutableState<ReferenceData?>, value: ReferenceData?) {
    state.value = value
}

internal fun setGetPayResponse(state: MutableState<GetPay?>, value: GetPay?) {
    state.value = value
}

internal fun setShowGetPayDialog(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setDialogTitle(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun setPaymentStatus(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun setShowDialog(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
