/*
 * Holds the login result for the payment confirm screen. requestLogin creates a fresh LiveData,
 * starts the repository login and returns that LiveData. handleFailure reports an error either as
 * a no-internet event or as a null result.
 */
package com.dalbetra.esewapaymentsdk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.io.IOException
import com.dalbetra.esewapaymentsdk.SdkLogger.log

import org.json.JSONObject

class PaymentConfirmViewModel : ViewModel(),
    SdkMarkerInterface {
    private val apiService = RepositoryHolder.getRepository()
    /**
     * Only requestLogin assigns this, so a non-NoInternet failure passed to handleFailure before
     * any login throws UninitializedPropertyAccessException.
     */
    lateinit var serverResponse: MutableLiveData<String?>
    public val noInternetEvent = MutableLiveData<Unit>()

    public fun requestLogin(username: String, password: String,requestBody: JSONObject): MutableLiveData<String?> {
        serverResponse = MutableLiveData()
        apiService.login(username, password,requestBody,this)
        return serverResponse
    }

    /**
     * postValue lets this run off the main thread.
     */
    public fun handleFailure(throwable: IOException) = if (throwable is NoInternetException) {
        log("onFailure::: No Internet")
        noInternetEvent.postValue(Unit)
    } else {
        log("onFailure::: ${throwable.message}")
        serverResponse.postValue(null)
    }
}
