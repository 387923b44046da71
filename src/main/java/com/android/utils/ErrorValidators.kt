/*
 * Checks a password change locally. The first failing rule reports its message through apiError
 * and returns false; true means every rule passed.
 */
package com.android.utils

import android.content.Context

import com.android.R
import com.api.network.ApiError

fun validate(
    currentPassword: String, newPassword: String,
    apiError: (ApiError) -> Unit, context: Context
): Boolean {
    if (currentPassword.isEmpty()) {
        apiError(ApiError.error(0, context.getString(R.string.error_invalid_password)))
        return false
    }
    if (newPassword.isEmpty()) {
        apiError(ApiError.error(0, context.getString(R.string.error_invalid_password)))
        return false
    }
    // Reuse is checked before length, so a short reused password reports the reuse error.
    if (currentPassword == newPassword) {
        apiError(ApiError.error(0, context.getString(R.string.error_invalid_new_password)))
        return false
    }
    // The minimum length comes from an integer resource, not a constant.
    if (newPassword.length < context.resources.getInteger(R.integer.password_min_length)) {
        apiError(ApiError.error(0, context.getString(R.string.error_password_length)))
        return false
    }
    return true
}
