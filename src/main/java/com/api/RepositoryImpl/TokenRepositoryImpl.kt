/*
 * Obtains and stores the app's JWTs: a device token requested with an encrypted, hashed
 * description of the device, and a user session token refreshed either as a coroutine or as a
 * blocking call. Every network call goes through one lazily built TokenInterface whose base URL
 * comes from the stored app configuration. Tokens the server returns are saved to PrefManager,
 * which both refresh paths write to. When the server rejects a session refresh, both paths delete
 * the subscriber, null the session and refresh tokens and clear the availability check, so the
 * user has to sign in again.
 */
package com.api.RepositoryImpl

import android.content.Context
import android.provider.Settings
import com.api.PrefManager
import com.android.R
import com.api.apiutils.createRetrofit
import com.api.apiutils.currentUTCTime
import com.api.apiutils.encrypt
import com.api.apiutils.getAppVersionName
import com.api.apiutils.getDeviceModel
import com.api.apiutils.getDeviceType
import com.api.apiutils.getVersion
import com.api.apiutils.isJwtTokenValid
import com.api.apiutils.isNotNull
import com.api.apiutils.jsonObject
import com.api.apiutils.safeApiCall
import com.api.apiutils.safeApiCall2
import com.api.apiutils.sha1
import com.api.apiutils.toast
import com.api.database.AppDatabase
import com.api.database.UserAvailabilityCheck
import com.api.model.Success
import com.api.model.subscriber.CountryInformation
import com.api.network.ApiError
import com.api.network.ApiState
import com.api.network.api.TokenInterface
import com.api.network.parseApiError
import com.api.repository.TokenRepository
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit

@Singleton
class TokenRepositoryImpl
    @Inject
    constructor(
        @param:Named("DefaultRetrofit") baseRetrofit: Retrofit,
        okHttpClient: OkHttpClient,
        gson: Gson,
        val prefManager: PrefManager,
        @ApplicationContext private val context: Context,
        val appDatabase: AppDatabase,
        private val subscriberRepositoryImpl: SubscriberRepositoryImpl,
        val userAvailabilityCheck: UserAvailabilityCheck,
    ) : TokenRepository {

        // Lazily build Retrofit + API once per instance using current base URL
        private val tokenApi: TokenInterface by lazy {
            val baseConfig = prefManager.getBaseAppConfig()
            // If the configuration, its paths or the vsms entry is null, the fixed fallback URL is
            // used; later config changes do not reach an API that is already built.
            val baseUrl = baseConfig?.configuration?.paths?.vsms ?: "https://vsms.provider.example/prodv3/"
            val retrofit = createRetrofit(baseUrl, okHttpClient, gson)
            retrofit.create(TokenInterface::class.java)
        }

        suspend fun refreshAuthToken(resetSession: Boolean = false): String? {
            val existingToken = prefManager.getDeviceJWT()
            // A valid cached token is reused only when no reset is requested; resetSession true
            // fetches a new token even if the current one is still valid.
            if (existingToken.isNotNull() && existingToken.isJwtTokenValid() && !resetSession) return existingToken
            val keyValue =
                jsonObject {
                    put(
                        "deviceid",
                        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
                    )
                    put("devicetype", getDeviceType(context))
                    // Locale.ROOT keeps the lowercasing independent of the device locale, so the
                    // key is the same on every device.
                    put("providerId".lowercase(Locale.ROOT), "ExampleOperator")
                    put("deviceos", context.getString(R.string.android))
                    put("appversion", context.getAppVersionName())
                    put("osversion", getVersion())
                    put("timestamp", currentUTCTime())
                    put("model", getDeviceModel())
                }.toString()

            // The interface takes the reset flag as the string "YES" or "NO" rather than a
            // Boolean.
            val reset = if (resetSession) "YES" else "NO"
            // The hash and the encrypted body both come from the single keyValue string;
            // serializing again would produce a different timestamp and the two would no longer
            // match.
            val resApi =
                refreshAuthToken(
                    providerId = "ExampleOperator",
                    inputHash = keyValue.sha1(),
                    resetSession = reset,
                    requestBody = keyValue.encrypt().toRequestBody("application/octet-stream".toMediaTypeOrNull()),
                )
            // On any non-success state the stored device token is left as it was and null is
            // returned.
            if (resApi is ApiState.Success) {
                val token = resApi.body.value
                prefManager.setDeviceJWT(token)
                return token
            }
            return null
        }

        override suspend fun refreshAuthToken(
            providerId: String,
            inputHash: String,
            resetSession: String,
            requestBody: RequestBody,
        ): ApiState<Success, ApiError> {
            // When the error body cannot be parsed, an ApiError with code 0 is returned in its
            // place.
            return safeApiCall(
                apiCall = { tokenApi.refreshAuthToken(providerId, inputHash, resetSession, requestBody) },
                parseError = { parseApiError(it) ?: ApiError(0, "") },
            )
        }

        override suspend fun refreshUserSession(): ApiState<Success, ApiError> {
            return safeApiCall(
                apiCall = {
                    tokenApi.refreshSessionJWT()
                },
                parseError = { parseApiError(it) ?: ApiError(0, "") },
            )
        }

        // Blocking counterpart of refreshUserJWT that uses execute(), so it has to run off the
        // main thread, because Android forbids network calls there.
        fun refreshUserJWTSync(): String? {
            try {
                val response = tokenApi.refreshSessionSyncJWT().execute()
                if (response.isSuccessful) {
                    // A successful response with no body returns null and leaves the stored tokens
                    // untouched.
                    val resultValue = response.body() ?: return null
                    prefManager.setSessionJWT(resultValue.value)
                    prefManager.setRefreshJWT(resultValue.refreshtoken)
                    return resultValue.value
                } else {
                    // A non-success HTTP response is treated as an expired session, and all local
                    // user state is cleared.
                    appDatabase.deleteSubscriber()
                    prefManager.setSessionJWT(null)
                    prefManager.setRefreshJWT(null)
                    userAvailabilityCheck.clear()
                    // The toast is posted to the main thread because this method runs on a
                    // background thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        context.toast(context.getString(R.string.session_is_expired_please_login_to_continue))
                    }
                }
            } catch (e: Exception) {
                // Network and parsing exceptions return null without clearing any stored state.
                return null
            }
            return null
        }

        suspend fun refreshUserJWT(): String? {
            return when (val res = refreshUserSession()) {
                is ApiState.Success -> {
                    try {
                        val resultValue = res.body.value
                        prefManager.setSessionJWT(resultValue)
                        prefManager.setRefreshJWT(res.body.refreshtoken)
                        return resultValue
                    } catch (e: Exception) {
                        return null
                    }
                }
                is ApiState.Fail -> {
                    // The cleanup runs in a new IO scope that is not awaited, so null can be
                    // returned before the tokens are actually cleared.
                    CoroutineScope(Dispatchers.IO).launch {
                        appDatabase.deleteSubscriber()
                        prefManager.setSessionJWT(null)
                        prefManager.setRefreshJWT(null)
                        userAvailabilityCheck.clear()
                    }
                    return null
                }
                else -> {
                    return null
                }
            }
        }

        override suspend fun fetchCountryInfo(
            success: (countryInformation: CountryInformation) -> Unit,
            error: (error: ApiError) -> Unit,
        ) {
            // Success and error results are passed straight to the caller's callbacks.
            safeApiCall2(
                apiCall = { tokenApi.getCountry() },
                success = { countryInfo ->
                    success(countryInfo)
                },
                error = { err ->
                    error(err)
                },
            )
        }
    }
