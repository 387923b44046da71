/*
 * Handles a successful payment-init result. handlePaymentInit hides progress and copies the
 * reference id and payload into caller-held state, then, only for an eSewa payload, passes its
 * fields to EsewaPaymentButton. That function packs an EsewaConfiguration and an EsewaPayment into
 * an Intent for EsewaPaymentActivity and starts it through the launcher, so the outcome arrives in
 * the launcher's result callback rather than here.
 */
package com.android.ui.views

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.android.utils.getAmountInRupees
import com.api.model.Plan
import com.dalbetra.esewapaymentsdk.EsewaConfiguration
import com.dalbetra.esewapaymentsdk.EsewaPayment
import com.dalbetra.esewapaymentsdk.ui.screens.EsewaPaymentActivity
import com.api.model.payment.PaymentInit
import com.api.model.payment.ReferenceData
import com.api.model.payment.eSewaResponse

suspend fun handlePaymentInit(
    init: PaymentInit,
    showProgress: MutableState<Boolean>,
    context: Context,
    plan: Plan,
    esewaLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    referenceId: MutableState<String?>,
    referenceData: MutableState<ReferenceData?>
) {

    val referenceId1 = init.referenceId
    showProgress.value = false

    referenceId.value = referenceId1
    referenceData.value = init.data

    val data = init.data
    // Only eSewaResponse has a branch; any other payload, including null, just leaves the stored
    // state and opens no payment screen.
    when (data) {


        is eSewaResponse -> {
            val response = data
            // Null response or plan fields become empty strings, and the amount is converted by
            // getAmountInRupees before it is sent.
            EsewaPaymentButton(
                context = context,
                clientId = response.clientId ?: "",
                clientSecret = response.clientSecret ?: "",
                amount = getAmountInRupees(response.amount),
                planName = plan.planname ?: "",
                planId = plan.planid.toString(),
                callBackUrl = response.callbackUrl ?: "",
                environment = response.environment ?: "",
                esewaLauncher = esewaLauncher
            )
        }
    }
}

/** Opens the eSewa SDK payment screen for the plan; its result comes back through esewaLauncher. */
fun EsewaPaymentButton(
    context: Context,
    clientId: String,
    clientSecret: String,
    amount: String,
    planName: String,
    planId: String,
    callBackUrl: String,
    environment: String,
    esewaLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    val intent = Intent(context, EsewaPaymentActivity::class.java)
        .putExtra("com.esewa.android.sdk.config", EsewaConfiguration(environment, clientId, clientSecret))
        .putExtra("com.esewa.android.sdk.payment", EsewaPayment(amount, planName, planId, callBackUrl, null))
    esewaLauncher.launch(intent)
}
