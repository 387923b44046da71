/*
 * Builds OkHttp clients and POST requests for the SDK's API. Each getOkHttpClient call makes a new
 * client, while the header, response and logging interceptors are created lazily once and shared.
 * Application interceptors run in the order they are added. Auth and extra headers are applied
 * first. ResponseBodyInterceptor wraps the logger, so logging records the raw server response
 * before its body is rewritten. buildBaseUrl picks a host from a config string.
 */
package com.dalbetra.esewapaymentsdk

import android.content.Context
import android.util.Base64

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

internal object HttpUtils {

    private const val CONNECTION_TIMEOUT = 30L
    private const val READ_TIMEOUT = 30L
    private const val WRITE_TIMEOUT = 30L
    val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()

    private val loggingInterceptor by lazy {
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
    }

    private val headerInterceptor by lazy { HeaderInterceptor() }

    private val responseInterceptor by lazy { ResponseBodyInterceptor() }

    /**
     * For example, "user" and "pass" become "Basic dXNlcjpwYXNz".
     */
    fun basicAuthHeader(userName: String, password: String): String {
        val key = "$userName:$password"
        return "Basic " + Base64.encodeToString(key.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Any config other than the four listed yields an empty string, which Request.Builder.url
     * rejects.
     */
    fun buildBaseUrl(config: String, endpoint: Endpoint) = when (config) {
        "test" -> "${Environment2.DEV.url()}${endpoint.path()}"
        "live" -> "${Environment2.LIVE.url()}${endpoint.path()}"
        "local" -> "${Environment2.LOCAL.url()}${endpoint.path()}"
        "IR" -> "${Environment2.IR.url()}${endpoint.path()}"
        else -> ""
    }

    public fun getOkHttpClient(context: Context): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(AuthHeaderInterceptor(context))
            .addInterceptor(headerInterceptor)
            .addInterceptor(responseInterceptor)
            .addInterceptor(loggingInterceptor)
            // The app's one setting for runs and tests (NetworkModule): system property "api.stand.in" sends these
            // calls to the local stand-in server, keeping each request's path.
            .apply { System.getProperty("api.stand.in")?.toHttpUrl()?.let { s -> addInterceptor { c -> c.proceed(c.request().newBuilder().url(c.request().url.newBuilder().scheme(s.scheme).host(s.host).port(s.port).build()).build()) } } }
            .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .build()
    }

    fun buildRequest(
        url: String,
        headers: Map<String, String?>,
        requestBody: RequestBody
    ): Request {
        val builder = Request.Builder()
            .url(url)
            .post(requestBody)

        if (headers.isNotEmpty()) {
            headers.map {
                // Null header values are sent as empty strings; map is used only for the side
                // effect of adding each header.
                builder.addHeader(it.key, it.value ?: "")
            }
        }

        return builder.build()
    }

}
