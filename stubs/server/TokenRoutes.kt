// Stands in for TokenInterface (vsms device registration, session refresh, country lookup).
package standin

import com.google.gson.JsonParser
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** The device-registration body is the app's String.encrypt(): AES (ECB, PKCS5) with its 16-byte key, Base64 with line breaks. */
private fun decryptRegistration(body: String): String? = try {
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec("YOUR_16_BYTE_KEY".toByteArray(), "AES"))
    String(cipher.doFinal(Base64.getMimeDecoder().decode(body.trim())))
} catch (e: Exception) {
    null
}

private fun sha1(text: String) = MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

fun StandInServer.tokenRoutes(state: State) {
    route("POST", ".*/subscriberv2/v1/device/register/([^/]+)") { c ->
        val plain = decryptRegistration(c.text) ?: return@route error(400, "Unreadable device registration")
        if (sha1(plain) != c.query["hash"]) return@route error(400, "Device registration hash does not match")
        val info = JsonParser.parseString(plain).asJsonObject
        val id = info.str("deviceid")
        if (id.isNullOrBlank() || info.str("providerid") != c.groups[0]) return@route error(400, "Invalid device registration")
        state.registered[id] = DeviceRec(id, info.str("devicetype") ?: "MOBILE", null, info.str("model"), info.str("model"),
            info.str("deviceos"), info.str("osversion"))
        // resetsession=YES ends the sessions this device had.
        if (c.query["resetsession"] == "YES") state.endSessions { it.deviceId == id }
        ok(mapOf("success" to state.deviceToken(id)))
    }
    route("GET", ".*/subscriberv2/v1/refreshtoken") { c ->
        state.refreshSession(c.header("authorization"))?.let { ok(state.tokens(it)) } ?: state.unauthorized()
    }
    route("GET", ".*/subscriberv2/v1/getcountry") { c -> state.withCaller(c) { ok(state.settings["country"]) } }
}
