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
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.ReferenceData
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose

/**
 * Starts payment init for the chosen subscription. Nothing is returned: results reach the UI only
 * through the supplied states, and success goes through paymentInitSuccess with esewaLauncher.
 */
suspend fun selectSubscription(subscription: Subscription,
                paymentViewModel: PaymentViewModel,
                paymentMethod: String,
                context: Context,
                transactionPurpose: TransactionPurpose,
                plan: Plan,
                subscriptionState: MutableState<Subscription>,
                couponState: MutableState<String>,
                partialPaymentState: MutableState<String>,
                showProgress: MutableState<Boolean>,
                esewaLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
                referenceIdState: MutableState<String>,
                referenceDataState: MutableState<ReferenceData>,
                dialogTitleState: MutableState<String>,
                paymentStatusState: MutableState<String>,
                showDialogState: MutableState<Boolean>) {
        // Stored before the request, so the selection stays in state even when init fails; onError
        // does not reset it.
        setSubscriptionState(subscriptionState,subscription)
        // Coupon and partial payment come from user-entered state; referral code, remarks and
        // auto-renew are fixed.
        val paymentInitQuery = PaymentInitQuery(
            deviceType = getDeviceType(context),
            purpose = transactionPurpose.name,
            transactionMode = transactionMode(null),
            coupon = getCoupon(couponState),
            referralCode = null,
            partialPayment = getPartialPayment(partialPaymentState),
            remarks = "",
            paymentType = "SDKBASED",
            isAutoRenew = false,
        ).setSubscription(subscription)
        paymentViewModel.initPayment(
            paymentMethod = paymentMethod,
            paymentInitQuery = paymentInitQuery,
            onSuccess = paymentInitSuccess(showProgress,context,plan,esewaLauncher,referenceIdState,referenceDataState),
            onError = { apiError ->
                showPaymentError(apiError,showProgress,context,dialogTitleState,paymentStatusState,showDialogState)
            },
            plan = plan
        )
    }
