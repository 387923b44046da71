/*
 * Posts the OkHttp response body text to serverResponse and, on failure, prints the stack trace
 * before calling handleFailure; the !! throws when the body is null.
 */
package com.dalbetra.esewapaymentsdk

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class ResponseLoggingCallback(private val viewModel: PaymentConfirmViewModel) : Callback {
    override fun onResponse(call: Call, response: Response) {
        response.use {
            val responseData = response.body!!.string()
            viewModel.serverResponse.postValue(responseData)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        viewModel.handleFailure(e)
    }
}
