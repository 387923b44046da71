/*
 * Inspects the device's Widevine MediaDrm on the IO dispatcher to tell whether a provisioning URL
 * is available and which security level is reported. Both public suspend functions call
 * modularDrmInfo, which nests the snapshot from wideVineModularDrmInfo under "widevine", and then
 * walk that JSON to pull out one value. The snapshot step opens and closes a session, fetches the
 * provision request and reads fixed lists of properties, storing failures as JSON entries instead
 * of throwing. Exceptions raised during the walk are swallowed and give false or an empty string,
 * and getSecurityLevel also reports them to Crashlytics.
 */
package com.android.utils.drm

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.util.Base64
import android.util.Log
import androidx.media3.common.C
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object DrmSupportChecker {
    private const val URL = "url"
    private const val KEY_PROVISION_REQUEST = "provisionRequest"
    private const val KEY_PROPERTIES = "properties"
    private const val KEY_WIDEVINE = "widevine"
    private const val SEC_LEVEL = "securityLevel"
    private const val TAG = "DrmSupportChecker"

    @JvmStatic
    suspend fun check() = withContext(Dispatchers.IO) {
        try {
            modularDrmInfo()?.let {
                if (it.has(KEY_WIDEVINE)) {
                    return@withContext it.getJSONObject(KEY_WIDEVINE).let {
                        if (it.has(KEY_PROVISION_REQUEST)) {
                            // True only when the provision request kept a default URL: org.json
                            // drops a key that is put with a null value, and after a failed fetch
                            // the object holds only the exception entry.
                            it.getJSONObject(KEY_PROVISION_REQUEST).has(URL)
                        } else false
                    }
                }
            }
        } catch (e: Exception) { }
        false
    }

    @JvmStatic
    suspend fun getSecurityLevel(): String = withContext(Dispatchers.IO) {
        try {
            modularDrmInfo()?.let {
                if (it.has(KEY_WIDEVINE)) {
                    return@withContext it.getJSONObject(KEY_WIDEVINE).let {
                        if (it.has(KEY_PROPERTIES)) {
                            // The properties object always contains this key, so the result can be
                            // the placeholder "<unknown>" when the property query failed on the
                            // device.
                            it.getJSONObject(KEY_PROPERTIES).getString(SEC_LEVEL)
                        } else ""
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("Drm Exception Handled. Ignore the crash report.")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        ""
    }

    @JvmStatic
    private fun modularDrmInfo(): JSONObject? {
        val modularDrmInfo = JSONObject()
        val wideVineSupport = wideVineModularDrmInfo()
        // A null probe result removes the key instead of storing it, so callers see an unsupported
        // scheme as has(KEY_WIDEVINE) returning false.
        modularDrmInfo.put(KEY_WIDEVINE, wideVineSupport)

        return modularDrmInfo
    }

    @JvmStatic
    private fun wideVineModularDrmInfo(): JSONObject? {

        val drmScheme = C.WIDEVINE_UUID

        // Checking support before construction returns null on unsupported devices without
        // creating a MediaDrm.
        if (!MediaDrm.isCryptoSchemeSupported(drmScheme)) {
            return null
        }

        val mediaDrm: MediaDrm = try {
            MediaDrm(drmScheme)
        } catch (e: UnsupportedSchemeException) {
            return null
        }

        val events = JSONArray()

        // Collects the events raised while the session below is opened, storing their data as
        // Base64 text or as null.
        mediaDrm.setOnEventListener { _, _, event, extra, data ->
            try {
                val base64Data = if (data == null) null else Base64.encodeToString(data, Base64.NO_WRAP)
                events.put(JSONObject().put("event", event).put("extra", extra).put("data", base64Data))
            } catch (e: JSONException) {
                Log.e(TAG, "", e)
            }
        }

        // Opening and at once closing a session tests whether the DRM works; a failure is added to
        // events and does not stop the snapshot.
        try {
            val sessionId = mediaDrm.openSession()
            mediaDrm.closeSession(sessionId)
        } catch (tr: Exception) {
            events.put(JSONObject().put("Exception(openSession)", tr.toString()))
        }

        // Fetch ProvisionRequest.
        val provisionRequestObj = JSONObject()
        try {
            mediaDrm.provisionRequest.let {
                val jsonData = Base64.encodeToString(it.data, Base64.NO_WRAP)
                provisionRequestObj.put(URL, it.defaultUrl).put("data", jsonData)
            }
        } catch (tr: RuntimeException) {
            val exceptionStr = tr.toString()
            // For state exceptions, the diagnostic info is appended after the exception text with
            // a semicolon between them.
            val errorMessage =
                if (tr is MediaDrm.MediaDrmStateException) {
                    "$exceptionStr; ${tr.diagnosticInfo}"
                } else {
                    exceptionStr
                }
            provisionRequestObj.put("Exception(getProvisionRequest)", errorMessage)
        }

        // Fetch property strings.
        val propertyStringKeys = arrayOf(
            "vendor",
            "version",
            "description",
            "algorithms",
            SEC_LEVEL,
            "systemId",
            "privacyMode",
            "sessionSharing",
            "usageReportingSupport",
            "appId",
            "origin",
            "hdcpLevel",
            "maxHdcpLevel",
            "maxNumberOfSessions",
            "numberOfOpenSessions"
        )
        // These properties are Base64 encoded with NO_WRAP so each fits in one JSON string.
        val propertyByteArrayKeys = arrayOf(
            "deviceUniqueId",
            "provisioningUniqueId",
            "serviceCertificate"
        )
        val properties = JSONObject()
        for (key in propertyStringKeys) {
            // This stays as the value when the property query throws a RuntimeException.
            var propertyStr = "<unknown>"
            try {
                propertyStr = mediaDrm.getPropertyString(key)
            } catch (error: RuntimeException) {
                /* do nothing */
            }
            properties.put(key, propertyStr)
        }
        for (key in propertyByteArrayKeys) {
            var propertyStr = "<unknown>"
            try {
                // The RuntimeException catch also covers a null byte array handed to
                // Base64.encodeToString.
                propertyStr = Base64.encodeToString(mediaDrm.getPropertyByteArray(key), Base64.NO_WRAP)
            } catch (error: RuntimeException) {
                /* do nothing */
            }
            properties.put(key, propertyStr)
        }

        val drmInfo = JSONObject()
        drmInfo.put(KEY_PROPERTIES, properties)
        drmInfo.put("events", events)
        drmInfo.put(KEY_PROVISION_REQUEST, provisionRequestObj)

        // Released after every query above, since all of them use this instance.
        mediaDrm.release()

        return drmInfo

    }

}
