/*
 * Starts payment for a chosen subscription. It stores the subscription in state, builds a
 * PaymentInitQuery for an SDK-based, non-recurring payment, and hands it to
 * PaymentViewModel.initPayment. A success handler from paymentInitSuccess goes with it, along with
 * an inline failure lambda that fills the same dialog state as handlePaymentError.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.runtime.MutableState
import com.android.R
import com.android.viewmodel.PaymentViewModel
import com.api.apiutils.StatusCode
import com.api.apiutils.getDeviceType
import com.api.apiutils.transactionMode
import com.api.model.Plan
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.ReferenceData
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose

suspend fun initPaymentWithSubscription(
    subscription: Subscription,
    paymentViewModel: PaymentViewModel,
    paymentMethod: String,
    context: Context,
    transactionPurpose: TransactionPurpose,
    plan: Plan,
    mSubscription: MutableState<Subscription?>,
    coupon: MutableState<String>,
    partialPayment: MutableState<String>,
    showProgress: MutableState<Boolean>,
    referenceId: MutableState<String?>,
    referenceData: MutableState<ReferenceData?>,
    onPaymentResult: (Boolean, String) -> Unit,
    dialogTitle: MutableState<String>,
    paymentStatus: MutableState<String>,
    showDialog: MutableState<Boolean>
) {
    // Set before the request, so this state holds the subscription even when initialisation fails.
    mSubscription.value = subscription
    // The coupon is trimmed of surrounding whitespace; the partial-payment text is sent unchanged,
    // with an empty redirect URL and no mobile number.
    paymentViewModel.initPayment(
        paymentMethod,
        PaymentInitQuery(
            getDeviceType(context),
            transactionpurpose = transactionPurpose.name,
            transactionmode = transactionMode(null),
            couponid = coupon.value.trim(),
            mobileNo = null,
            partialPayment = partialPayment.value,
            redirecturl = "",
            integrationtype = "SDKBASED",
            optrecurring = false
        ).setSubscription(subscription),
        paymentInitSuccess(showProgress, context, referenceId, referenceData, onPaymentResult),
        {
            showProgress.value = false
            dialogTitle.value = context.getString(R.string.error)
            // Both plan-conflict codes show the already-subscribed message; other errors show
            // their reason, or empty text when there is none.
            paymentStatus.value =
                if (it?.code == StatusCode.SAME_PLANTYPE_ERROR || it?.code == StatusCode.ALREADY_SUBSCRIBED) context.getString(R.string.already_subscribed) else it?.reason
                    ?: ""
            showDialog.value = true
        },
        plan = plan
    )
}
