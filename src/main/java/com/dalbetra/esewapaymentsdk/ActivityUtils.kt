package com.dalbetra.esewapaymentsdk

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject

/**
 * Messages and closing for the SDK screens. Closing sets RESULT_CANCELED, which reaches the app
 * through FLAG_ACTIVITY_FORWARD_RESULT. The Boolean of showResponse/showError means "close the
 * screen once the message is read".
 */
object ActivityUtils {

    /** No internet: tells the user and closes the screen. */
    fun finishActivity(activity: Activity) {
        showToast(activity, "No internet connection")
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }

    /** Same as finishActivity, for the confirmation screen. */
    fun closeActivity(activity: Activity) {
        finishActivity(activity)
    }

    fun showToast(activity: Activity, message: String) {
        ToastUtils.showToast(activity, message)
    }

    fun showError(activity: Activity, message: String) {
        showToast(activity, message)
    }

    /** A server error on a screen that can do nothing else: once read, the screen closes. */
    fun showMessage(activity: Activity, message: String) {
        showDialog(activity, message, true)
    }

    fun showResponse(activity: Activity, response: JSONObject, finish: Boolean) {
        showDialog(activity, messageOf(response), finish)
    }

    fun showError(activity: Activity, response: JSONObject, finish: Boolean) {
        showDialog(activity, messageOf(response), finish)
    }

    /** The text of {"message": {"errorMessage"|"successMessage": ...}} or {"message": "..."}. */
    private fun messageOf(response: JSONObject): String {
        val message = response.optJSONObject("message")
        return message?.optString("errorMessage")?.takeIf { it.isNotEmpty() }
            ?: message?.optString("successMessage")?.takeIf { it.isNotEmpty() }
            ?: response.optString("message").takeIf { it.isNotEmpty() && message == null }
            ?: "Something went wrong. Please try again."
    }

    private fun showDialog(activity: Activity, message: String, finish: Boolean) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                if (finish) {
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }
            }
            .show()
    }
}
