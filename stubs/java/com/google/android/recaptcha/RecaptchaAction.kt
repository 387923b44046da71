// Stand-in for com.google.android.recaptcha:recaptcha (not served): only the members the app calls.
package com.google.android.recaptcha

class RecaptchaAction private constructor(val action: String) {
    companion object {
        @JvmField
        val LOGIN = RecaptchaAction("login")
    }
}
