// Stand-in for firebase-auth (not served): FirebaseAuth with anonymous sign-in, which gives the
// process a user with a new random uid until signOut. Only the members the app calls are here.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.security.SecureRandom

class FirebaseAuth private constructor() {

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInAnonymously(): Task<AuthResult> {
        val user = currentUser ?: FirebaseUser(newUid()).also { currentUser = it }
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val default by lazy { FirebaseAuth() }
        private const val UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

        @JvmStatic
        fun getInstance(): FirebaseAuth = default

        private fun newUid(): String {
            val random = SecureRandom()
            return (1..28).map { UID_CHARS[random.nextInt(UID_CHARS.length)] }.joinToString("")
        }
    }
}

class FirebaseUser internal constructor(val uid: String)

class AuthResult internal constructor(val user: FirebaseUser?)

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
