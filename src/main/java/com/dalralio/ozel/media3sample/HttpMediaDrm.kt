/*
 * Serves DRM provisioning and license requests for a media3 player. Provisioning posts to the
 * request's default URL through an HttpDataSource and follows up to MAX_MANUAL_REDIRECTS 307 or
 * 308 redirects by hand. Key requests build a payload map holding the provider, content id,
 * scheme, a UTC timestamp in seconds, a nested custom-data JSON object and the Base64 license
 * challenge. They send it with LicenseDataSource to defaultLicenseUrl along with an X-SESSION
 * header taken from prefManager. The keyRequestProperties header map is guarded by synchronizing
 * on the map itself.
 */
package com.dalralio.ozel.media3sample

import android.net.Uri
import android.os.Environment
import android.util.Base64

import androidx.media3.common.C
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback

import com.android.player.LicenseDataSource
import com.api.PrefManager
import com.api.model.entitlement.EntitlementStream

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.TimeZone
import java.util.UUID

import org.json.JSONObject

class HttpMediaDrm(
    val defaultLicenseUrl: String,
    var dataSourceFactory: HttpDataSource.Factory?,
    val prefManager: PrefManager,
    val playUrls:EntitlementStream.Playurls,
    val drmToken:String?,
    val contentID:String

) : MediaDrmCallback {
    var apicall = 0
    private val drmDataSource = LicenseDataSource()
    //region key request properties
    var keyRequestProperties: MutableMap<String, String>? = LinkedHashMap()
    var forceDefaultLicenseUrl = false

    /**
     * Sets a header for key requests made by the callback. The header will be set during all
     * subsequent key requests until [clearKeyRequestProperty] or [clearAllKeyRequestProperties] are called.
     *
     * @param name The name of the header field.
     * @param value The value of the field.
     */
    fun setKeyRequestProperty(name: String, value: String) {
        Assertions.checkNotNull(name)
        Assertions.checkNotNull(value)
        // Locks on the map instance; the !! throws NullPointerException if the property was set to
        // null.
        synchronized(keyRequestProperties!!) { keyRequestProperties!!.put(name, value) }
    }

    /**
     * Clears a header that was previously set for key requests.
     *
     * @param name The name of the header field.
     */
    fun clearKeyRequestProperty(name: String?) {
        Assertions.checkNotNull(name)
        synchronized(keyRequestProperties!!) { keyRequestProperties!!.remove(name) }
    }

    /**
     * Clears all headers that were previously set for key requests.
     */
    fun clearAllKeyRequestProperties() {
        synchronized(keyRequestProperties!!) { keyRequestProperties!!.clear() }
    }


    override fun executeProvisionRequest(
        uuid: UUID, request: ExoMediaDrm.ProvisionRequest
    ): MediaDrmCallback.Response {

        // The request data is decoded as UTF-8 and added after "&", which assumes defaultUrl
        // already contains a query string.
        val url: String = request.defaultUrl + "&signedRequest=" + Util.fromUtf8Bytes(request.data)
        // Sends no body and no extra headers; dataSourceFactory!! throws if the factory is null.
        return MediaDrmCallback.Response(executePost(dataSourceFactory!!, url, null, null))
    }

    override fun executeKeyRequest(
        uuid: UUID, request: ExoMediaDrm.KeyRequest
    ): MediaDrmCallback.Response {

        request.licenseServerUrl
        // On Android, JSONObject.put with a null value removes the key, so a null drmToken leaves
        // "drmtoken" out of the object.
        val customJson = JSONObject()
        customJson.put("packageid", playUrls.package_id)
        customJson.put("drmtoken", drmToken)

        val payloadBody: MutableMap<String, Any> = HashMap()
        payloadBody.put("providerid", "DishHome")
        payloadBody.put("contentid", contentID)
        payloadBody.put("drmscheme", "WIDEVINE")
        // Whole seconds, for example 12345 ms gives 12.
        payloadBody.put("timestamp", currentUTCTime())
        payloadBody.put("customdata", customJson)

        val headerSession: String? = prefManager.sessionJWT
        // The header is always present in this map, with an empty string when no session JWT is
        // stored.
        val headersMapSession: MutableMap<String, String> = hashMapOf<String, String>(
            "X-SESSION" to (if (headerSession!=null) headerSession else "") )

        val requestProperties: MutableMap<String, String> = HashMap<String, String>().also {
            map ->  if (prefManager.sessionJWT!=null) map.putAll(headersMapSession)
        }

        // PlayReady gets text/xml, ClearKey gets application/json, and any other scheme, such as
        // Widevine, gets application/octet-stream.
        requestProperties["Content-Type"] =
            if (C.PLAYREADY_UUID == uuid) "text/xml"
            else if (C.CLEARKEY_UUID == uuid) "application/json" else "application/octet-stream"

        if (C.PLAYREADY_UUID == uuid) {
            requestProperties["SOAPAction"] = "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense"
        }

        // Flag 0 is Base64.DEFAULT, which breaks lines every 76 characters and ends with a
        // newline.
        payloadBody["payload"] = Base64.encodeToString(request.data,0)

        // The returned bytes are passed back to the DRM framework as the license response.
        var responseBody = drmDataSource.acquireLicenseOkHttp(defaultLicenseUrl,headersMapSession,payloadBody)

        return MediaDrmCallback.Response(responseBody)
    }
    ///endregion

    //region executePost()

    var MAX_MANUAL_REDIRECTS = 5
    /**
     * Posts httpBody to url and returns the whole response body, repeating the post on the new URL
     * after each allowed 307 or 308.
     */
    fun executePost(
        dataSourceFactory: HttpDataSource.Factory,
        url: String,
        httpBody: ByteArray?,
        requestProperties: Map<String, String>?
    ): ByteArray {
        var url: String? = url
        val dataSource = dataSourceFactory.createDataSource()
        var manualRedirectCount = 0
        while (true) {
            // Add additional request properties.
            if (requestProperties != null) {
                for ((key, value) in requestProperties!!) {
                    dataSource.setRequestProperty(key, value)
                }
            }

            // Position 0 with an unset length reads the whole body, and the gzip flag lets the
            // server compress the reply.
            val dataSpec = DataSpec.Builder()
                .setUri(Uri.parse(url))
                .setHttpMethod(DataSpec.HTTP_METHOD_POST)
                .setHttpBody(httpBody)
                .setPosition(0)
                .setLength(C.LENGTH_UNSET.toLong())
                .setFlags(DataSpec.FLAG_ALLOW_GZIP)
                .build()
            val inputStream = DataSourceInputStream(dataSource, dataSpec)
            try {
                return Util.toByteArray(inputStream)
            } catch (e: HttpDataSource.InvalidResponseCodeException) {
                // For POST requests, the underlying network stack will not normally follow 307 or 308
                // redirects automatically. Do so manually here.
                val manuallyRedirect =
                    ((e.responseCode == 307 || e.responseCode == 308)
                            && (manualRedirectCount++) < MAX_MANUAL_REDIRECTS)
                // A null URL means either not a redirect or no usable Location header, and both
                // cases rethrow the original exception.
                url = if (manuallyRedirect) getRedirectUrl(e) else null
                if (url == null) {
                    // The response code wasn't a redirect, we couldn't get a redirect url, or we have
                    // retried more times than allowed.
                    throw e
                }
            } finally {
                // Runs on success and on every failed pass, so each attempt's stream is closed
                // before a retry.
                Util.closeQuietly(inputStream)
            }
        }
    }
    /**
     * Returns the first Location header value, or null when that header is missing or empty.
     */
    fun getRedirectUrl(exception: HttpDataSource.InvalidResponseCodeException): String? {
        val headerFields = exception.headerFields
        val locationHeaders = headerFields["Location"]
        if (locationHeaders != null && !locationHeaders.isEmpty()) {
            return locationHeaders[0]
        }
        return null
    }

    //endregion

    //region Helper

    fun currentUTCTime(): Long {
        return Calendar.getInstance(
            TimeZone.getTimeZone("UTC")
        ).timeInMillis / 1000  //(in seconds)
    }


    //endregion Helper


    private fun saveByteArrayToFile(byteArray: ByteArray) {
        // Writes to output.txt in the public Downloads folder, replacing any existing file, and
        // only prints the IOException on failure.
        val downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadsFolder, "output.txt")
        try {
            val fos = FileOutputStream(file)
            fos.use { outputStream -> outputStream.write(byteArray) }
            println("ByteArray successfully written to $downloadsFolder")
        } catch (e: IOException) {
            e.printStackTrace()
            println("Failed to write ByteArray to file")
        }
    }

}
