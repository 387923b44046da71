// Stand-in for firebase-firestore (not served): WriteBatch; the updates are applied together on
// commit, and fail together when a document is missing.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val updates = mutableListOf<Pair<DocumentReference, Pair<String, Any?>>>()

    fun update(documentRef: DocumentReference, field: String, value: Any?): WriteBatch {
        updates.add(documentRef to (field to value))
        return this
    }

    fun commit(): Task<Void> {
        updates.firstOrNull { !it.first.exists() }?.let {
            return Tasks.forException(FirebaseFirestoreException("No document to update: ${it.first.path}"))
        }
        val changes = LinkedHashMap<String, Map<String, Any?>>()
        updates.forEach { (ref, change) ->
            changes[ref.path] = (changes[ref.path] ?: ref.current()) + change
        }
        firestore.write(changes.map { it.key to it.value })
        return Tasks.forResult(null)
    }
}
