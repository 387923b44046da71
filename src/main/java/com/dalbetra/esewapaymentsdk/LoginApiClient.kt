/*
 * Sends the login request and the OTP verification request asynchronously through the shared
 * OkHttp client, each to a base URL chosen from the "environment" preference. Both send the
 * caller's JSON as the body and hand the reply to a ResponseLoggingCallback wrapping the view
 * model, so results arrive after the call returns rather than from it.
 */
package com.dalbetra.esewapaymentsdk

import android.content.Context
import com.dalbetra.esewapaymentsdk.dto.LoginResponseDto
import okhttp3.RequestBody
import org.json.JSONObject

class LoginApiClient(private val context: Context) {

    fun login(
        username: String,
        password: String,
        requestBody: JSONObject,
        callback: SdkMarkerInterface
    ) {
        val jsonMediaType = HttpUtils.jsonMediaType

        val preferences = PreferencesProvider.getPreferences(context)
        // A missing "environment" preference yields an empty string, which buildBaseUrl receives
        // unchanged.
        val environment = preferences.getString("environment", "") as String
        val url = HttpUtils.buildBaseUrl(environment, Endpoint.LOGIN)
        val body = RequestBody.create(jsonMediaType, requestBody.toString())

        val customHeaders = HashMap<String, String>().apply {
            val sharedPreferences = PreferencesProvider.getPreferences(context)
            // The stored merchant token is sent as-is, or as an empty header value when none is
            // stored.
            put("merchantAuthToken", sharedPreferences.getString("merchantAuthToken", "") as String)
            put("Authorization", HttpUtils.basicAuthHeader(username, password))
        }

        val request = HttpUtils.buildRequest(
            url,
            customHeaders,
            body
        )

        // The cast requires the callback passed in to be a PaymentConfirmViewModel at runtime.
        HttpUtils.getOkHttpClient(context).newCall(request).enqueue(
            ResponseLoggingCallback(callback as PaymentConfirmViewModel)
        )
    }

    fun verifyOtp(
        data: LoginResponseDto?,
        requestBody: JSONObject,
        otp: String?,
        callback: PaymentConfirmViewModel
    ) {
        val jsonMediaType = HttpUtils.jsonMediaType

        val preferences = PreferencesProvider.getPreferences(context)
        val environment = preferences.getString("environment", "") as String
        val url = HttpUtils.buildBaseUrl(environment, Endpoint.PAYMENT)
        val body = RequestBody.create(jsonMediaType, requestBody.toString())

        // Each header is added only when its value is non-null, so a null data sends at most the
        // otp header.
        val customHeaders = HashMap<String, String>().apply {
            data?.identifier?.let { put("identifier", it) }
            data?.merchantAuthenticationToken?.let { put("merchantAuthToken", it) }
            otp?.let { put("otp", it) }
            data?.cookie?.let { put("Cookie", it) }

        }

        val request = HttpUtils.buildRequest(
            url,
            customHeaders,
            body
        )

        HttpUtils.getOkHttpClient(context).newCall(request).enqueue(
            ResponseLoggingCallback(callback)
        )
    }
}
