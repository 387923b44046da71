package com.android.ui.views

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.android.utils.getAmountInRupees
import com.api.model.Plan
import com.api.model.payment.PaymentInit
import com.api.model.payment.ReferenceData
import com.api.model.payment.eSewaResponse

/**
 * Saves the init reference and data for later steps. Only an eSewa response renders a payment
 * button; other response types just update state.
 */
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
    when (data) {


        is eSewaResponse -> {
            val response = data
            // Missing client fields, callback URL, environment and plan name are passed as empty
            // strings, never null.
            EsewaPaymentButton(
                context = context,
                clientId = response.clientId ?: "",
                clientSecret = response.clientSecret ?: "",
                amount = response.amount.getAmountInRupees(),
                planName = plan.planname ?: "",
                planId = plan.planid.toString(),
                callBackUrl = response.callbackUrl ?: "",
                environment = response.environment ?: "",
                esewaLauncher = esewaLauncher
            )
        }
    }
}
