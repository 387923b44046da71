/*
 * Adds a token header to outgoing requests according to the @Auth annotation on the Retrofit
 * service method behind each one. The annotation's value picks the header. Its forced flag,
 * together with the database login state, picks which JWT from PrefManager is sent.
 */
package com.api.network.interceptors

import com.api.PrefManager
import com.api.database.AppDatabase
import com.api.network.annotation.Auth
import com.api.network.annotation.AuthType
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

@Singleton
class AuthInterceptor @Inject constructor(
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only requests that Retrofit builds carry this Invocation tag, and any other request
        // reaches the final proceed untouched.
        val tag = request.tag(Invocation::class.java)
        chain.request().url.toUri().toString()
        tag?.let { invocation ->
            val auth = invocation.method().getAnnotation(Auth::class.java)
            when (auth?.value) {
                AuthType.AUTHENTICATION -> {
                    val header = when {
                        // A logged-in user with forced false gets the session JWT. Otherwise a
                        // Bearer token is sent: forced while logged in gives the refresh JWT, and
                        // a logged-out user gets the device JWT whatever forced says.
                        appDatabase.isLoggedIn() && auth.forced.not() ->
                            request.newBuilder()
                                .header(AuthType.SESSION.value, prefManager.getSessionJWT().toString())
                                .build()
                        else -> request.newBuilder()
                            .header(
                                AuthType.AUTHENTICATION.value, "Bearer ${
                                    if (appDatabase.isLoggedIn()) prefManager.getRefreshJWT() else prefManager.getDeviceJWT()
                                }"
                            ).build()
                    }
                    return chain.proceed(header)
                }

                AuthType.SESSION -> {
                    val sessionRequest = request.newBuilder()
                        .header(AuthType.SESSION.value, prefManager.getSessionJWT().toString())
                        .build()
                    return chain.proceed(sessionRequest)
                }

                else -> {}
            }
        }
        return chain.proceed(request)
    }
}
