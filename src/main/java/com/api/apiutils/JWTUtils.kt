/*
 * Wraps auth0 JWT parsing so undecodable or null tokens become null, and checks expiry with zero
 * seconds of leeway.
 */
package com.api.apiutils

import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT

fun jwt(authToken: String?): JWT? {
    authToken ?: return null
    return try {
        JWT(authToken)
    } catch (e: DecodeException) {
        null
    }
}

fun String?.isJwtTokenValid(): Boolean {
    // A null string counts as valid, while a null JWT below counts as invalid.
    this ?: return true
    val jwt: JWT? = try {
        JWT(this)
    } catch (e: DecodeException) {
        null
    }
    return jwt != null && !jwt.isExpired(0)
}

fun JWT?.isJwtTokenValid(): Boolean {
    this ?: return false
    return !isExpired(0)
}
