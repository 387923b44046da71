/*
 * Handles the raw login reply on the login screen after dismissing its progress indicator. A
 * rejected login clears the secret field, and a success message opens the payment confirmation
 * screen with the parsed reply. An error message is shown in place, and any other outcome finishes
 * the screen with RESULT_CANCELED.
 */
package com.dalbetra.esewapaymentsdk

import android.app.Activity
import android.content.Intent
import com.dalbetra.esewapaymentsdk.ui.screens.ESewaLoginActivity
import com.dalbetra.esewapaymentsdk.ui.screens.ESewaPaymentConfirmActivity
import org.json.JSONException
import org.json.JSONObject

class LoginResponseHandler(
    private val activity: ESewaLoginActivity
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        activity.dismissProgress()
        if (response != null) {
            // Matched exactly, so any other wording of the rejection falls through to JSON
            // parsing.
            if (response == "Invalid username or password")
                (activity.binding as PaymentBinding).thirdEditText.setText("")
            else {
                try {
                    val jsonResponse = JSONObject(response)
                    val value = (activity.binding as PaymentBinding).thirdEditText.text.toString()
                    val formattedValue = value.trim()
                    // True when the trimmed field matches the MPIN regex resource; the flag is
                    // passed on to the parser.
                    val mpin = formattedValue.matches(Regex(activity.resources.getString(R.string.esewasdk_mpin_regex)))
                    // A reply without a "message" key returns here, leaving the screen open with
                    // no further feedback.
                    if (!jsonResponse.has("message")) return
                    val message = jsonResponse.getJSONObject("message")
                    try {
                        if (message.has("successMessage")) {
                            val loginResponseDto = LoginResponseParser(activity).parseLoginResponse(
                                activity.esewaPayment,
                                mpin,
                                jsonResponse
                            )
                            val intent =
                                Intent(activity, ESewaPaymentConfirmActivity::class.java).apply {
                                    // Forwarding the result lets the confirmation screen answer
                                    // whoever started this screen, which finishes right after.
                                    flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
                                    putExtra(
                                        "loginResponse",
                                        loginResponseDto
                                    )
                                }
                            activity.startActivity(intent)
                            activity.finish()
                        } else if (message.has("errorMessage")) {
                            ActivityUtils.showError(activity, jsonResponse, false)
                        } else {
                            // failed
                            activity.setResult(Activity.RESULT_CANCELED)
                            activity.finish()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        activity.setResult(Activity.RESULT_CANCELED)
                        activity.finish()
                    }
                } catch (e: Exception) {
                    // Reached for anything else, including a reply that is not JSON at all, such
                    // as plain "Server error" text, which cancels the screen.
                    e.printStackTrace()
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }
            }
        } else {
            ActivityUtils.showError(
                activity,
                "Issue in Response."
            )
        }
    }
}
