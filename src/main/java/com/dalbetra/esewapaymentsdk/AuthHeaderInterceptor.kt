package com.dalbetra.esewapaymentsdk

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * First interceptor of every SDK call. Without a connected network it throws NoInternetException,
 * which the callbacks hand to PaymentConfirmViewModel.handleFailure (noInternetEvent closes the
 * screen).
 */
class AuthHeaderInterceptor(context: Context) : Interceptor {
    private val context: Context = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        if (connectivityManager?.activeNetworkInfo?.isConnected != true) {
            throw NoInternetException()
        }
        return chain.proceed(chain.request())
    }
}
