/*
 * Serves subscription plans, payment gateways, payment start and status, and subscription creation
 * through two Retrofit services. Each service is built lazily from a base URL in the stored app
 * config, with a built-in fallback URL. getAllPlans catches failures itself and returns an
 * ApiState. Every other method hands its call to safeApiCall with success and error callbacks.
 * getGatewayList first reads the subscriber's country from the local database.
 */
package com.api.RepositoryImpl

import android.content.Context
import com.api.PrefManager
import com.api.apiutils.createRetrofit
import com.api.apiutils.generateListarams
import com.api.apiutils.safeApiCall
import com.api.database.AppDatabase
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
import com.api.network.api.PaymentInterface
import com.api.network.parseApiError
import com.api.repository.PaymentRepository
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit

class PaymentRepositoryImpl @Inject constructor(
    @Named("DefaultRetrofit") baseRetrofit: Retrofit,
    okHttpClient: OkHttpClient,
    gson: Gson,
    @ApplicationContext private val context: Context,
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase
) : PaymentRepository {

    // Base URL comes from the stored app config, with a built-in fallback
    private val plansApi by lazy {
        // Lazy, so the config is read only on first use and later config changes do not rebuild
        // the service; used for plan and subscription calls.
        val path = prefManager.getBaseAppConfig()?.configuration?.paths?.vsms ?: "https://vsms.tvprovider.example/prodv3/"
        createRetrofit(path, okHttpClient, gson).create(PaymentInterface::class.java)
    }

    private val paymentApi by lazy {
        // Used for payment start, payment status and the gateway list.
        val path = prefManager.getBaseAppConfig()?.configuration?.paths?.vcharge ?: "https://vcharge.platformvendor.example/betav1/prodv3/"
        createRetrofit(path, okHttpClient, gson).create(PaymentInterface::class.java)
    }

    override suspend fun getAllPlans(
        additionalParams: Map<String, String>?,
        planList: ArrayList<String>?,
        page: Int?,
        pageSize: Int?,
        availabilitySet: ArrayList<String>?
    ): ApiState<PagedResponse<Plan>, ApiError> {
        return try {
            // Copies the caller's map so it is never changed; a null map starts empty, and the two
            // fixed keys overwrite any caller values with the same names.
            val query = additionalParams?.toMutableMap() ?: mutableMapOf()
            query["displaylanguage"] = prefManager.getAppLanguage().lowercase()
            query["planvisibility"] = "YES"

            // The plan and availability lists go through generateListarams under the keys planlist
            // and availabilityset.
            ApiState.Success(plansApi.getAllPlans(planList.generateListarams("planlist"),page,pageSize,availabilitySet.generateListarams("availabilityset"),query))
        } catch (e: HttpException) {
            // Uses the parsed error body; if parsing yields null, falls back to an ApiError built
            // from the HTTP status code.
            ApiState.Fail(e.response()?.errorBody()?.string().parseApiError() ?: ApiError.error(e.code()))
        } catch (e: IOException) {
            // Network I/O failures carry code 0; a null message becomes the text "null" through
            // toString.
            ApiState.Fail(ApiError(0, e.message.toString()))
        } catch (e: Throwable) {
            // Rethrown so coroutine cancellation still propagates instead of turning into a Fail
            // result.
            if (e is CancellationException) throw e
            ApiState.Fail(ApiError(0, e.message.toString()))
        }
    }

    override suspend fun paymentInit(
        gatewayId: String,
        query: PaymentInitQuery,
        success: suspend (PaymentInit) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        // The query object is flattened with toMap before it is sent.
        safeApiCall({ paymentApi.paymentResponseInit(gatewayId,query.toMap()) },success,apiError)
    }

    override suspend fun preCheckSubscription(
        transPurpose: TransactionPurpose,
        planId: String,
        couponId: String?,
        billId: String?,
        success: suspend (Subscription) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {

        // removeSuffix drops the trailing slash, so the path passed is "subscriberv2/v1".
        val path = "subscriberv2/v1/".removeSuffix("/")
        safeApiCall({ plansApi.preCheckSubscription(path,transPurpose,planId,couponId,billId) },success,apiError)
    }

    override suspend fun getPaymentStatus(
        referenceId: String,
        gwProvider: String,
        referenceData: ReferenceData?,
        success: (PaymentStatus) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // Uses a new Gson instance; a null referenceData serializes to the text "null".
        val path = Gson().toJson(referenceData)
        // The provider goes before the reference id; the plain callbacks are passed as method
        // references.
        safeApiCall({ paymentApi.paymentStatus(gwProvider,referenceId,  path) },
            success::invoke,
            error::invoke)
    }

    override suspend fun getGatewayList(
        planId: String,
        success: (List<Gateway>) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // The database read runs on the IO dispatcher; a missing subscriber or country sends an
        // empty string.
        val country = withContext(Dispatchers.IO) {
            appDatabase.getSubscriber()?.subscribercountry ?: ""
        }
        // Only the response's data list reaches the caller's success callback.
        safeApiCall({ paymentApi.fetGatewayList(planId,country) },success = {
            success(it.data)
        },
            apiError = {
            error(it)
            }
        )
    }

    override suspend fun getSubscribedPlans(
        page: Int?,
        pageSize: Int?,
        params: Map<String, String>,
        success: suspend (List<Plan>) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        val query = params?.toMutableMap() ?: mutableMapOf()
        // The app language, lowercased, overrides any displaylanguage already in params.
        query["displaylanguage"] = prefManager.getAppLanguage().lowercase()
        safeApiCall({ plansApi.getSubscribedPlanList(page,pageSize,query)},success = {
              success(it.data)
            },
            apiError = {
              apiError(it)
            }
        )
    }

    override suspend fun createSubscription(
        transPurpose: TransactionPurpose,
        planId: String,
        couponId: String,
        billId: String,
        availabilityId:String,
        success: suspend (Subscription) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        // Same path as the pre-check, but this call also sends availabilityId, and couponId and
        // billId must not be null here.
        val path = "subscriberv2/v1/".removeSuffix("/")
        safeApiCall({ plansApi.createSubscription(path,transPurpose,planId,couponId,billId,availabilityId) },success,apiError)
    }
}
