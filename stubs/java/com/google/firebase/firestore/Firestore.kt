// Stand-in for firebase-firestore (not served): the `Firebase.firestore` entry point.
package com.google.firebase.firestore

import com.google.firebase.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
