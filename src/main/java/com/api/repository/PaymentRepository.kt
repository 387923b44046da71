/*
 * Declares payment operations for plans, subscriptions, gateways and payment status, which report
 * either as an ApiState return or through success and error callbacks. Some callbacks are suspend
 * lambdas and some are plain, so callers' handlers must match each signature.
 */
package com.api.repository

import com.api.model.PagedResponse
import com.api.model.Plan
import com.api.model.payment.Gateway
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.PaymentStatus
import com.api.model.payment.ReferenceData
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.network.ApiError
import com.api.network.ApiState

interface PaymentRepository {

    /**
     * page has no default, so callers must pass it even when it is null, while pageSize defaults
     * to 15 when omitted.
     */
    suspend fun getAllPlans(
        additionalParams: Map<String, String>? = null,
        planList: ArrayList<String>? = null,
        page: Int?,
        pageSize: Int? = 15,
        availabilitySet: ArrayList<String>? = null
    ): ApiState<PagedResponse<Plan>, ApiError>

    /**
     * params has no default but comes after defaulted parameters, so callers that omit page and
     * pageSize must name the arguments.
     */
    suspend fun getSubscribedPlans(
        page: Int? = null,
        pageSize: Int? = null,
        params: Map<String, String>,
        success: suspend (List<Plan>) -> Unit,
        apiError: suspend (ApiError) -> Unit
    )

    suspend fun createSubscription(
        transPurpose: TransactionPurpose,
        planId: String,
        couponId: String,
        billId: String,
        availabilityId: String,
        success: suspend (Subscription) -> Unit,
        apiError: suspend (ApiError) -> Unit
    )

    suspend fun getGatewayList(
        planId: String,
        success: (List<Gateway>) -> Unit,
        error: (ApiError) -> Unit
    )

    suspend fun paymentInit(
        gatewayId: String,
        query: PaymentInitQuery,
        success: suspend (PaymentInit) -> Unit,
        apiError: suspend (ApiError) -> Unit
    )

    suspend fun getPaymentStatus(
        referenceId: String,
        gwProvider: String,
        referenceData: ReferenceData?,
        success: (PaymentStatus) -> Unit,
        error: (ApiError) -> Unit
    )

    /**
     * Takes the same parameters as createSubscription minus availabilityId, except that couponId
     * and billId are nullable here and default to null.
     */
    suspend fun preCheckSubscription(
        transPurpose: TransactionPurpose,
        planId: String,
        couponId: String? = null,
        billId: String? = null,
        success: suspend (Subscription) -> Unit,
        apiError: suspend (ApiError) -> Unit
    )
}
