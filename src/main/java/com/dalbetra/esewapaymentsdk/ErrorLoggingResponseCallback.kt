/*
 * Passes an OkHttp call's outcome to a view model that must be a PaymentConfirmViewModel at run
 * time: body text goes to serverResponse, and IOExceptions are printed then handled.
 */
package com.dalbetra.esewapaymentsdk

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class ErrorLoggingResponseCallback(private val sdkViewModel: SdkMarkerInterface) : Callback {
    override fun onResponse(call: Call, response: Response) {
        response.use {
            // use closes the response afterwards; !! throws when the body is null.
            val responseData = response.body!!.string()
            (sdkViewModel as PaymentConfirmViewModel).serverResponse.postValue(responseData)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        (sdkViewModel as PaymentConfirmViewModel).handleFailure(e)
    }
}
