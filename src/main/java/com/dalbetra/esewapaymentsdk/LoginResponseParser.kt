/*
 * Turns a login JSON reply into a LoginResponseDto. Most string fields are decrypted, and absent
 * ones default to an empty string. The merchant auth token comes from stored preferences, not from
 * the reply, and product ID, callback URL and properties come from the optional payment. Any
 * JSONException is printed and yields null.
 */
package com.dalbetra.esewapaymentsdk

import android.content.Context
import com.dalbetra.esewapaymentsdk.dto.LoginResponseDto
import com.dalbetra.esewapaymentsdk.PreferencesProvider.getPreferences
import com.dalbetra.esewapaymentsdk.SecureStringUtils.decrypt
import com.dalbetra.esewapaymentsdk.SecureStringUtils.getJsonValue
import com.dalbetra.esewapaymentsdk.ui.screens.ESewaLoginActivity
import org.json.JSONException
import org.json.JSONObject

class LoginResponseParser(context: ESewaLoginActivity) {

    private val context: Context = context

    fun parseLoginResponse(
        payment: EsewaPayment?,
        remember: Boolean,
        jsonObject: JSONObject
    ): LoginResponseDto? {
        return try {
            // charge and cashBack use has and getString, so a present non-string value is coerced
            // to text before decrypting.
            val charge = if (jsonObject.has("charge")) {
                jsonObject.getString("charge").decrypt()
            } else {
                ""
            }
            val cashBack = if (jsonObject.has("cashBack")) {
                jsonObject.getString("cashBack").decrypt()
            } else {
                ""
            }
            val accountStatus =
                jsonObject.getJsonValue<String>("accountStatus")?.decrypt() ?: ""

            // The "as String" cast throws if the stored value is null; when the key is absent, the
            // empty default is returned.
            val merchantAuthToken = getPreferences(context)
                .getString("merchantAuthToken", "") as String

            // Arguments are positional: identifier and Cookie are passed undecrypted, one slot is
            // always empty, and the two numeric slots start at zero.
            LoginResponseDto(
                accountStatus,
                merchantAuthToken,
                jsonObject.getJsonValue("identifier"),
                jsonObject.getJsonValue<String>("merchantName")?.decrypt() ?: "",
                jsonObject.getJsonValue<String>("userName")?.decrypt() ?: "",
                jsonObject.getJsonValue<String>("productName")?.decrypt() ?: "",
                "",
                jsonObject.getJsonValue<String>("totalAmount")?.decrypt() ?: "",
                jsonObject.getJsonValue<String>("balance")?.decrypt() ?: "",
                jsonObject.getJsonValue<String>("lienBalance")?.decrypt() ?: "",
                jsonObject.getJsonValue<String>("usableBalance")?.decrypt() ?: "",
                payment?.productUniqueId,
                payment?.callbackUrl,
                jsonObject.getJsonValue("Cookie"),
                0,
                remember,
                charge,
                cashBack,
                payment?.properties,
                0L
            )
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
