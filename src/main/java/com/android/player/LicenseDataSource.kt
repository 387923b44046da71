/*
 * Fetches a DRM license by posting map entries as a JSON object, with the caller's headers, to the
 * given URL. It blocks until the server answers, parses the reply with Gson into DrmLicense, and
 * returns its Base64-decoded body as raw bytes.
 */
package com.android.player

import android.util.Base64
import android.util.Log

import com.google.gson.Gson

import java.io.IOException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class LicenseDataSource {
    fun acquireLicenseOkHttp(baseUrl: String, headerMap: Map<String, String>, dataMap: Map<String, Any>): ByteArray {

        val jsonObject = JSONObject()

        dataMap.forEach { t, any ->

            jsonObject.put(t, any)
        }

        val json = jsonObject.toString()

        val requestBody = json.toRequestBody("application/json".toMediaTypeOrNull())

        val client = OkHttpClient()

        val requestBuilder = Request.Builder()
            .url(baseUrl)
            .post(requestBody)

        headerMap.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()
        // Execute
        val response = client.newCall(request).execute()

        return response.use {
            // Non-2xx statuses fail here, before any parsing.
            if (!it.isSuccessful) throw IOException("Unexpected HTTP ${it.code}")
            val string = it.body?.string()
            val license = Gson().fromJson(string,DrmLicense::class.java)
            Log.e("TAG", "acquireLicenseOkHttp: license received", )
            // Base64 DEFAULT decoding tolerates line breaks within the text.
            Base64.decode(license.body, Base64.DEFAULT)
        }
    }
}
