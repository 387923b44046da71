// Stand-in for firebase-firestore (not served): Query and CollectionReference over the in-memory
// store (whereEqualTo, orderBy, limit, get, snapshot listeners).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    internal val equalTo: List<Pair<String, Any?>> = emptyList(),
    internal val orderBy: List<Pair<String, Direction>> = emptyList(),
    internal val limit: Long? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query =
        Query(firestore, path, equalTo + (field to value), orderBy, limit)

    fun orderBy(field: String, direction: Direction): Query =
        Query(firestore, path, equalTo, orderBy + (field to direction), limit)

    fun limit(limit: Long): Query = Query(firestore, path, equalTo, orderBy, limit)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(firestore.list(this)))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.watch(object : FirebaseFirestore.Watch() {
            override fun matches(changedPath: String) = changedPath.substringBeforeLast('/') == path
            override fun fire() = listener.onEvent(QuerySnapshot(firestore.list(this@Query)), null)
        })
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, "$path/$documentPath")
}
