package com.dalbetra.esewapaymentsdk

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the headers every SDK call shares: the SDK sends and expects JSON. */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .build()
        return chain.proceed(request)
    }
}
