// Stand-in for firebase-firestore (not served): DocumentReference (get, set, merge, update, delete,
// sub-collections, snapshot listeners) over the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    internal val path: String
) {
    fun collection(collectionPath: String): CollectionReference = CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, firestore.read(path)))

    fun set(data: Any): Task<Void> = write(fields(data))

    fun set(data: Any, options: SetOptions): Task<Void> =
        write(if (options.merge) (firestore.read(path) ?: emptyMap()) + fields(data) else fields(data))

    /** Like the library, updating a document that does not exist fails and writes nothing. */
    fun update(data: Map<String, Any?>): Task<Void> {
        val current = firestore.read(path)
            ?: return Tasks.forException(FirebaseFirestoreException("No document to update: $path"))
        return write(current + data)
    }

    fun delete(): Task<Void> {
        firestore.write(listOf(path to null))
        return Tasks.forResult(null)
    }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.watch(object : FirebaseFirestore.Watch() {
            override fun matches(changedPath: String) = changedPath == path
            override fun fire() = listener.onEvent(DocumentSnapshot(this@DocumentReference, firestore.read(path)), null)
        })

    private fun write(data: Map<String, Any?>): Task<Void> {
        firestore.write(listOf(path to data))
        return Tasks.forResult(null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun fields(data: Any): Map<String, Any?> = FirebaseFirestore.normalize(data) as? Map<String, Any?>
        ?: throw IllegalArgumentException("A document must be a map or an object")

    internal fun exists(): Boolean = firestore.read(path) != null

    internal fun current(): Map<String, Any?> = firestore.read(path) ?: emptyMap()
}
