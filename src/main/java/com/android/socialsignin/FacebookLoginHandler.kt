/*
 * Wraps Facebook SDK login around one callback that init registers on the shared LoginManager. A
 * success passes the access token string to the current listener, while cancel and error pass
 * null. launchLogin stores the listener before starting a login that asks for email and public
 * profile, so results go to whichever callback was passed last.
 */
package com.android.socialsignin

import androidx.activity.ComponentActivity

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class FacebookLoginHandler(private val activity: ComponentActivity) {
    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Null until launchLogin runs, so results arriving before then are dropped.
     */
    private var onToken: ((String?) -> Unit)? = null

    init {
        activity.activityResultRegistry.register(
            "facebook_login",
            FacebookLoginContract(activity)
        ) { token ->
        }

        // Handle result
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    onToken?.invoke(result.accessToken.token)
                }

                override fun onCancel() {
                    onToken?.invoke(null)
                }

                override fun onError(error: FacebookException) {
                    onToken?.invoke(null)
                }
            }
        )
    }

    fun launchLogin(callback: (String?) -> Unit) {
        // Set before login starts so the init callback can reach it; a later call replaces the
        // earlier listener.
        onToken = callback
        LoginManager.getInstance().logInWithReadPermissions(
            activity,
            listOf("email", "public_profile")
        )

    }


}
