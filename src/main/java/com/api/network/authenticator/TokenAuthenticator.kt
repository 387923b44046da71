/*
 * Handles OkHttp 401 responses by reading the @Auth annotation on the Retrofit method that built
 * the request. It refreshes a token and returns a copy of the request with that token in the
 * header named by the AuthType. A mutex held inside runBlocking lets only one refresh run at a
 * time when several threads get a 401 together. A failed session refresh deletes the subscriber
 * and clears both stored JWTs. Retries stop once the prior-response chain reaches three.
 */
package com.api.network.authenticator

import com.api.PrefManager
import com.api.RepositoryImpl.TokenRepositoryImpl
import com.api.database.AppDatabase
import com.api.network.annotation.Auth
import com.api.network.annotation.AuthType

import java.net.HttpURLConnection

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import retrofit2.Invocation

@Singleton
class TokenAuthenticator @Inject constructor(
    private val tokenRepository: Provider<TokenRepositoryImpl>,
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase
) : Authenticator {

    private val mutex = Mutex()

    companion object {
        private const val MAX_RETRY_COUNT = 3
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        // With a cap of 3, a response that already has two earlier responses behind it stops the
        // retries, so at most two refreshed attempts are made.
        if (response.responseCount >= MAX_RETRY_COUNT) {
            return null
        }

        val statusCode = response.code
        val request = response.request
        val url = request.url.encodedPath

        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // A 401 from the refresh call itself returns null here, so a failed refresh does not
            // start another refresh.
            if (url.contains("refreshtoken", ignoreCase = true)) {
                return null // Stop retrying for refresh token failure
            }

            // Only requests built by Retrofit carry an Invocation tag, and others get no retry.
            val invocation = request.tag(Invocation::class.java)
            if (invocation != null) {
                val method = invocation.method()
                val auth = method.getAnnotation(Auth::class.java)

                return runBlocking {
                    mutex.withLock {
                        // A method without @Auth gives a null value and so gets no retry.
                        when (auth?.value) {
                            AuthType.AUTHENTICATION -> createAuthRequest(auth, request)
                            AuthType.SESSION -> {
                                // ✅ For session, try refresh ONCE, then logout

                                val newToken = tokenRepository.get().refreshUserJWTSync()
                                if (!newToken.isNullOrEmpty()) {
                                    newRequest(request, AuthType.SESSION, newToken)
                                } else {
                                    appDatabase.deleteSubscriber()
                                    prefManager.setSessionJWT(null)
                                    prefManager.setRefreshJWT(null)
                                    null
                                }
                            }
                            else -> null
                        }
                    }
                }
            }
        }
        return null
    }

    private fun createAuthRequest(auth: Auth, request: Request): Request? {
        // A logged-in user gets the user JWT refreshed and sent as a SESSION header, unless forced
        // is set, which always uses the auth token.
        if (appDatabase.isLoggedIn() && !auth.forced) {
            val token = runBlocking { tokenRepository.get().refreshUserJWT() }
            return newRequest(request, AuthType.SESSION, token)
        }
        val token = runBlocking { tokenRepository.get().refreshAuthToken() }
        return newRequest(request, AuthType.AUTHENTICATION, token)
    }

    private val Response.responseCount: Int
        get() {
            var count = 1
            var response = priorResponse
            while (response != null) {
                count++
                response = response.priorResponse
            }
            return count
        }

    private fun newRequest(request: Request, authType: AuthType, token: String?): Request? {
        // Only a null token stops the retry. AUTHENTICATION values get a Bearer prefix, and
        // SESSION tokens are sent unchanged.
        if (token == null) return null
        return request.newBuilder()
            .header(
                authType.value, when (authType) {
                    AuthType.AUTHENTICATION -> "Bearer $token"
                    else -> token
                }
            )
            .build()
    }
}
