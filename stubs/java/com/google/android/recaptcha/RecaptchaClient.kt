// Stand-in for com.google.android.recaptcha:recaptcha (not served): only the members the app calls.
package com.google.android.recaptcha

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

interface RecaptchaClient {
    suspend fun execute(action: RecaptchaAction): Result<String>
}

/** Token = base64url(nonce) "." base64url(SHA-256(package, site key, action, time, nonce)). */
internal class LocalRecaptchaClient(
    private val packageName: String,
    private val siteKey: String
) : RecaptchaClient {
    private val random = SecureRandom()

    override suspend fun execute(action: RecaptchaAction): Result<String> = runCatching {
        val nonce = ByteArray(16).also { random.nextBytes(it) }
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update("$packageName|$siteKey|${action.action}|${System.currentTimeMillis()}|".toByteArray())
        digest.update(nonce)
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        Base64.encodeToString(nonce, flags) + "." + Base64.encodeToString(digest.digest(), flags)
    }
}
