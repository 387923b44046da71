package com.dalbetra.esewapaymentsdk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.io.IOException

import org.json.JSONObject

class PaymentConfirmViewModel : ViewModel(),
    SdkMarkerInterface {
    private val apiService = RepositoryHolder.repository
    private lateinit var serverResponse: MutableLiveData<Any?>
    public val noInternetEvent = MutableLiveData<Unit>()

    public fun requestLogin(username: String, password: String,requestBody: JSONObject): MutableLiveData<Any?> {
        serverResponse = MutableLiveData()
        apiService.login(username, password,requestBody,this)
        return serverResponse
    }

    public fun handleFailure(throwable: IOException) = if (throwable is NoInternetException) {
        log("onFailure::: No Internet")
        noInternetEvent.postValue(Unit)
    } else {
        log("onFailure::: ${throwable.message}")
        serverResponse.postValue(null)
    }
}
