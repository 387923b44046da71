/*
 * Launches a payment flow by reading a payment and a configuration from the starting intent,
 * storing the configuration's environment in private shared preferences, and rewriting each
 * payment property as a repeating-key XOR result encoded in Base64. It then posts a merchant-info
 * request whose callback gets the view model and delivers the raw reply through its serverResponse
 * LiveData to handleServerResponse. That handler either stores the returned merchant token and
 * moves on to login, or shows the error or reply. serverResponse must be assigned before the
 * request is enqueued, because the callback writes into it.
 */
package com.dalbetra.esewapaymentsdk.ui.screens

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.dalbetra.esewapaymentsdk.BaseBindingActivity
import com.dalbetra.esewapaymentsdk.Base64XorEncoder
import com.dalbetra.esewapaymentsdk.ActivityUtils
import com.dalbetra.esewapaymentsdk.Endpoint
import com.dalbetra.esewapaymentsdk.EsewaConfiguration
import com.dalbetra.esewapaymentsdk.EsewaPayment
import com.dalbetra.esewapaymentsdk.HttpUtils
import com.dalbetra.esewapaymentsdk.LoginApiClient
import com.dalbetra.esewapaymentsdk.LoginIntentFactory
import com.dalbetra.esewapaymentsdk.ObserverFunctionAdapter
import com.dalbetra.esewapaymentsdk.PaymentConfirmViewModel
import com.dalbetra.esewapaymentsdk.PaymentDismissAction
import com.dalbetra.esewapaymentsdk.PaymentResponseHandler
import com.dalbetra.esewapaymentsdk.PaymentViewModelProvider
import com.dalbetra.esewapaymentsdk.PreferencesProvider
import com.dalbetra.esewapaymentsdk.RepositoryHolder
import com.dalbetra.esewapaymentsdk.ResponseLoggingCallback
import com.dalbetra.esewapaymentsdk.SdkLogger
import com.dalbetra.esewapaymentsdk.SecureStringUtils.decrypt
import com.dalbetra.esewapaymentsdk.SplashBindingInflater
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class EsewaPaymentActivity : BaseBindingActivity() {

    companion object {
        const val REQUEST_CODE = 0
    }

    var payment: EsewaPayment? = null
    var configuration: EsewaConfiguration? = null

    val viewModel: PaymentConfirmViewModel by lazy(PaymentViewModelProvider(this))

    override val inflater: Function1<LayoutInflater, ViewBinding> get() {
        return SplashBindingInflater
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RepositoryHolder.setRepository(LoginApiClient(this))
        
        payment = intent.getParcelableExtra("com.esewa.android.sdk.payment")
        // The environment is saved only when both the configuration extra and its environment are
        // non-null; apply() writes asynchronously.
        configuration = intent.getParcelableExtra<EsewaConfiguration>("com.esewa.android.sdk.config").also { configuration ->
            configuration?.environment?.let { environment ->
                val sharedPreferences: SharedPreferences =
                    getSharedPreferences("mySharedPrefs", MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("environment", environment)
                editor.apply()
            }
        }

        payment?.let {
            if (it.properties != null) {
                val propertyMap: MutableMap<String, String> = HashMap()
                // Each value is XORed char by char with the literal key, then UTF-8 encoded and
                // Base64 encoded without line wraps.
                for ((key, value) in it.properties!!.entries) {
                    val sb = StringBuilder(value)
                    var i = 0
                    var j = 0
                    while (i < value.length) {
                        // The key index wraps at the key length of 9, so a 10-char value uses key
                        // indices 0 through 8 and then 0 again.
                        if (j >= "esewaskey".length) {
                            j = 0
                        }
                        val c = value[i]
                        val c2 = "esewaskey".get(j)
                        // XOR works on UTF-16 code units, so the result can hold control or
                        // non-ASCII chars, which the UTF-8 step below turns into multi-byte
                        // sequences.
                        sb.setCharAt(i, (c.code xor c2.code).toChar())
                        ++i
                        ++j
                    }
                    propertyMap[key] = Base64.encodeToString(
                        sb.toString().toByteArray(Charsets.UTF_8),
                        Base64.NO_WRAP
                    )
                }
                // The original map is replaced, so the plain values are gone from here on; when
                // properties is null nothing changes.
                it.properties = propertyMap
            }
        }

        with(viewModel) {
            noInternetEvent.observe(this@EsewaPaymentActivity, ObserverFunctionAdapter(
                PaymentDismissAction(this@EsewaPaymentActivity)
            ))

            // Request the merchant info; the callback posts the result to serverResponse.
            val config = configuration!!
            serverResponse = MutableLiveData()
            val url = HttpUtils.buildBaseUrl(config.environment, Endpoint.MERCHANT_INFO)
            val requestJson = JSONObject()
            // The environment, client id and secret key each go through Base64XorEncoder.encode
            // before they are put in the body or headers.
            requestJson.put("environment", Base64XorEncoder.encode(config.environment))
            val body: RequestBody = requestJson.toString().toRequestBody(HttpUtils.jsonMediaType)
            val headers = HashMap<String, String>()
            headers["merchantId"] = Base64XorEncoder.encode(config.clientId)
            headers["merchantSecret"] = Base64XorEncoder.encode(config.secretKey)
            val request = HttpUtils.buildRequest(url, headers, body)
            // The call runs asynchronously, and onCreate returns before any reply arrives.
            HttpUtils.getOkHttpClient(this@EsewaPaymentActivity).newCall(request).enqueue(ResponseLoggingCallback(this))

            // LiveData hands the latest value to a newly added active observer, so a reply posted
            // before this line is still delivered.
            serverResponse.observe(this@EsewaPaymentActivity, ObserverFunctionAdapter(
                PaymentResponseHandler(this@EsewaPaymentActivity)
            ))
        }
    }

    fun handleServerResponse(response: String) {
        // These fixed strings mark failures, and they are shown to the user as they are instead of
        // being parsed as JSON.
        if (response == "Server error" || response == "eSewa Server Error" || response == "time out") {
            ActivityUtils.showMessage(this, response)
            return
        }
        
        try {
            val jsonObject = JSONObject(response)
            if (jsonObject.has("environment")) {
                val environment = jsonObject.getString("environment")
                SdkLogger.log("Environment:::::" + environment.decrypt())
            }
            
            // getString throws JSONException if the key is missing; the catch below then shows the
            // raw reply. A value of "N/A" means no token was issued.
            if (jsonObject.getString("merchantAuthToken") != "N/A") {
                val preferences = PreferencesProvider.getPreferences(this)
                val token = jsonObject.getString("merchantAuthToken")
                preferences.edit().putString("merchantAuthToken", token).apply()

                startActivity(LoginIntentFactory.createLoginIntent(this, payment))
                // The activity finishes after starting login, so Back does not return to it.
                finish()
            } else {
                ActivityUtils.showResponse(this, jsonObject, true)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            ActivityUtils.showMessage(this, response)
        }
    }
}
