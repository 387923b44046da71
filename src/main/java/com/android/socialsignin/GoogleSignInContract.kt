/*
 * Activity result contract that launches Google Sign-In and turns the returned Intent into a
 * signed-in account or null. The client is built lazily from the stored context on first use,
 * asking for an ID token and email, and signOut uses that same client.
 */
package com.android.socialsignin

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

class GoogleSignInContract(
    private val context: Context
) : ActivityResultContract<Unit, GoogleSignInAccount?>() {

    private val googleSignInClient: GoogleSignInClient by lazy {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com") // <-- Web Client ID
            .requestEmail()
            .build()
        GoogleSignIn.getClient(context, gso)
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        return googleSignInClient.signInIntent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): GoogleSignInAccount? {
        // A non-OK result code or missing Intent gives null, as does a failed task, since
        // getResult rethrows its failure and the catch turns it into null.
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            try {
                GoogleSignIn.getSignedInAccountFromIntent(intent)
                    .getResult(Exception::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
    }

    fun signOut() {
        googleSignInClient.signOut()
    }
}
