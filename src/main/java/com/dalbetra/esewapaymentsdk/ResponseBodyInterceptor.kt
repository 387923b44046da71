/*
 * Replaces each response body with a string the SDK reads. On 200 it merges any Set-Cookie value
 * into the JSON body. Other status codes become fixed messages or the HTTP reason phrase. The
 * status code itself is kept.
 */
package com.dalbetra.esewapaymentsdk

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import org.json.JSONException
import org.json.JSONObject

class ResponseBodyInterceptor : Interceptor {
    @Throws(IOException::class, CloneNotSupportedException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // string() consumes the body, so a new body must be built below; a response with no body
        // throws here.
        var responseBodyString: String = response.body!!.string()
        var jsonObject: JSONObject? = null
        when (response.code) {
            200 -> {
                if (response.header("Set-Cookie") != null) try {
                    // For example, body {"a":1} with Set-Cookie "s=1" becomes
                    // {"a":1,"Cookie":"s=1"}; a body that is not JSON is returned unchanged.
                    jsonObject = JSONObject(responseBodyString).put("Cookie", response.header("Set-Cookie"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                responseBodyString = jsonObject?.toString() ?: responseBodyString
            }
            401, 404 ->{
                responseBodyString = "Invalid username or password"
            }
            400->{
                responseBodyString = "eSewa Server Error"
            }
            522 ->{
                responseBodyString = "time out"
            }

            else -> {
                responseBodyString = response.message
            }
        }
        // The replacement body carries no media type.
        return response.newBuilder()
            .body(responseBodyString.toResponseBody())
            .build()

    }
}
