/*
 * Keeps an anonymous Firebase Auth user and writes a subscriber id under that user's uid in the
 * Realtime Database. checkFirebaseAuth reuses the current uid or signs in anonymously, and both
 * paths end in updateSubscriber. signOut deletes the uid's entry, signs out and signs in again, so
 * a new anonymous uid gets its own entry.
 */
package com.android.firebase

import android.content.Context
import com.api.apiutils.getLocalDeviceID
import com.api.apiutils.isNull
import com.api.database.AppDatabase
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.database.FirebaseDatabase
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FirebaseAuthHandler @Inject constructor(@ApplicationContext private val context: Context, private val appDatabase: AppDatabase) {

    fun checkFirebaseAuth() {
        val firebaseAuth = Firebase.auth
        val uid = firebaseAuth.currentUser?.uid
        if (uid.isNull()) {
            signIn()
        } else {
            updateSubscriber(uid!!)
        }
    }

    fun signIn() {
        val firebaseAuth = Firebase.auth
        // A failed sign-in writes nothing to the database.
        firebaseAuth.signInAnonymously().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val uid = task.result.user?.uid
                updateSubscriber(uid!!)
            }
        }
    }

    private fun updateSubscriber(uid: String) {
        // signOut builds the same derived key, and both must match so removeValue clears the entry
        // written here.
        val pCode = "hcTycrz6VQKG3JD4".dropLast(3)
        val database = FirebaseDatabase.getInstance().reference.child(pCode)
        val child = database.child(uid)
        // Falls back to the local device id when there is no stored subscriber or its subscriberId
        // is empty.
        if (appDatabase.getSubscriber()?.subscriberId.isNullOrEmpty()) {
            child.setValue(getLocalDeviceID(context))
        } else {
            child.setValue(appDatabase.getSubscriber()?.subscriberId)
        }
    }


    fun signOut() {
        try {
            val firebaseAuth = Firebase.auth
            // The uid is read before signOut because currentUser is cleared afterwards.
            val uid = firebaseAuth.currentUser?.uid!!
            firebaseAuth.signOut()
            val pCode = "hcTycrz6VQKG3JD4".dropLast(3)
            val database = FirebaseDatabase.getInstance().reference.child(pCode)
            val child = database.child(uid)
            child.removeValue()
            signIn()
        } catch (e: Exception) {
        }

    }

}
