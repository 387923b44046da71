/*
 * Turns a 401 response into a retried request with a fresh token, but only through the suspend
 * function authenticateSuspend. The login state in the database picks whether the user JWT or the
 * auth token is refreshed. The new token goes into a Bearer Authorization header, and the
 * prior-response chain limits how often this happens.
 */
package com.api.network.authenticator

import com.api.PrefManager
import com.api.RepositoryImpl.TokenRepositoryImpl
import com.api.database.AppDatabase

import java.net.HttpURLConnection

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

@Singleton
class CoroutineTokenAuthenticator @Inject constructor(
    private val tokenRepository: TokenRepositoryImpl,
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase
) : Authenticator {
    companion object {
        private const val MAX_RETRY_COUNT = 2
    }
    suspend fun authenticateSuspend(
        route: Route?,
        response: Response,
    ): Request? {
        // responseCount is 1 for a first reply and 2 after one retry, which meets the cap of 2, so
        // at most one refreshed retry is tried.
        if (response.responseCount >= MAX_RETRY_COUNT) {
            return null
        }
        if(response.code == HttpURLConnection.HTTP_UNAUTHORIZED){
            val request = response.request
            return if (appDatabase.isLoggedIn()) {
                tokenRepository.refreshUserJWT()?.let { token ->
                    request.newRequestWithToken(token)
                }
            } else {
                tokenRepository.refreshAuthToken()?.let { token ->
                    request.newRequestWithToken(token)
                }
            }
        }
        // Codes other than 401, such as 403, get no retry.
        return null
    }

    private val Response.responseCount: Int
        get() {
            var currentResponse = priorResponse
            var result = 1
            while (currentResponse != null) {
                result++
                currentResponse = currentResponse.priorResponse
            }
            return result
        }

    private fun Request.newRequestWithToken(token: String): Request {
        val bearer = "Bearer $token"
        return this.newBuilder()
            .header("Authorization", bearer)
            .build()
    }

    /**
     * OkHttp's own callback returns null, so a token refresh happens only when authenticateSuspend
     * is called.
     */
    override fun authenticate(route: Route?, response: Response): Request? = null
}
