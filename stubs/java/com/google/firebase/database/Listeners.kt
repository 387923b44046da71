// Stand-in for firebase-database (not served): ValueEventListener, DatabaseError and
// GenericTypeIndicator.
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DatabaseError internal constructor()

abstract class GenericTypeIndicator<T>
