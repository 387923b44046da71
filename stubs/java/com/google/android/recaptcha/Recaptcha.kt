// Stand-in for com.google.android.recaptcha:recaptcha (not served): only the members the app calls.
// The client is local: execute() derives a token from the site key, the action, the time and a
// random nonce; nothing is checked against a server.
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {
    suspend fun fetchClient(application: Application, siteKey: String): RecaptchaClient =
        LocalRecaptchaClient(application.packageName, siteKey)
}
