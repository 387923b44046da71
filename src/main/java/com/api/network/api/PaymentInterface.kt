/*
 * Declares Retrofit suspend endpoints for the purchase flow: listing plans and existing
 * subscriptions, checking and creating a subscription, listing gateways for a plan and country,
 * starting a payment and reporting its gateway callback. Plan listing carries plain @Auth, and
 * every other call carries @Auth(AuthType.SESSION). Lists come back as paged models.
 */
package com.api.network.api

import com.api.model.PagedResponse
import com.api.model.Plan
import com.api.model.payment.Gateway
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentStatus
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.network.annotation.Auth
import com.api.network.annotation.AuthType
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface PaymentInterface {

	/**
	 * All three maps use encoded = true, so their keys and values go into the URL as given and the
	 * caller must percent-encode them. A null page or pageSize leaves that parameter out, and
	 * params defaults to no extra entries.
	 */
	@Auth
	@GET("subscriberv2/v1/plan")
	suspend fun getAllPlans(
		@QueryMap(encoded = true) planList: MutableMap<String, String>,
		@Query("page") page: Int?,
		@Query("pagesize") pageSize: Int?,
		@QueryMap(encoded = true) availabilitySet: MutableMap<String, String>,
		@QueryMap(encoded = true) params: Map<String, String> = emptyMap()
	): PagedResponse<Plan>

	@Auth(AuthType.SESSION)
	@GET("subscriberv2/v1/subscription")
	suspend fun getSubscribedPlanList(
		@Query("page") page: Int?,
		@Query("pagesize") pageSize: Int?,
		@QueryMap params: Map<String, String>
	): PagedResponse<Plan>

	/**
	 * apipath is inserted unencoded, so a value such as a/b yields a/b/subscription with the slash
	 * kept as a path separator. All five fields are non-null form fields, and transPurpose is
	 * turned into text by Retrofit's string conversion.
	 */
	@Auth(AuthType.SESSION)
	@FormUrlEncoded
	@POST("{apipath}/subscription")
	suspend fun createSubscription(
		@Path(value = "apipath", encoded = true) apipath: String,
		@Field("transactionpurpose") transPurpose: TransactionPurpose,
		@Field("planid") planId: String,
		@Field("couponid") couponId: String,
		@Field("billid") billId: String,
		@Field("availabilityid") availabilityId: String
	): Subscription

	/**
	 * Takes the same inputs as createSubscription minus availabilityid, sent as GET query
	 * parameters. A null couponId or billId drops that parameter.
	 */
	@Auth(AuthType.SESSION)
	@GET("{apipath}/subscription/precheck")
	suspend fun preCheckSubscription(
		@Path(value = "apipath", encoded = true) apipath: String,
		@Query("transactionpurpose") transPurpose: TransactionPurpose,
		@Query("planid") planId: String,
		@Query("couponid") couponId: String?,
		@Query("billid") billId: String?
	): Subscription

	/**
	 * Lists the gateways offered for one plan in one country.
	 */
	@Auth(AuthType.SESSION)
	@GET("subscriber/v1/gateway")
	suspend fun fetGatewayList(
		@Query("planid") planid: String,
		@Query("country") country: String
	): PagedResponse<Gateway>

	/**
	 * Every map entry becomes a form field, and Retrofit rejects a null key or value in the map.
	 */
	@Auth(AuthType.SESSION)
	@FormUrlEncoded
	@POST("subscriber/v1/payment/init/{gatewayId}")
	suspend fun paymentResponseInit(
		@Path("gatewayId") gatewayId: String,
		@FieldMap map: Map<String, String>
	): PaymentInit

	/**
	 * Posts the gateway's reference ID and reference data as form fields and returns the resulting
	 * payment status.
	 */
	@Auth(AuthType.SESSION)
	@FormUrlEncoded
	@POST("callback/v1/{gatewayid}")
	suspend fun paymentStatus(
		@Path("gatewayid") gatewayId: String,
		@Field("referenceid") referenceId: String,
		@Field("referencedata") referenceData: String
	): PaymentStatus
}
