/*
 * Posts the OkHttp response body text, or null when there is no body, to serverResponse with
 * postValue, which may be called off the main thread; failures go to handleFailure.
 */
package com.dalbetra.esewapaymentsdk

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class ResponseCallback(private val viewModel: PaymentConfirmViewModel) : Callback {
    override fun onResponse(call: Call, response: Response) {
        response.use {
            val responseData = response.body?.string()
            viewModel.serverResponse.postValue(responseData)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        viewModel.handleFailure(e)
    }


}
