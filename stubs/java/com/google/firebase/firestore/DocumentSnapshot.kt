// Stand-in for firebase-firestore (not served): DocumentSnapshot and QuerySnapshot read from the
// in-memory store; toObject maps the fields onto the class's fields by name.
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val fields: Map<String, Any?>?
) {
    fun exists(): Boolean = fields != null

    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any>?
        get() = fields?.let { LinkedHashMap(it) as Map<String, Any> }

    fun <T> toObject(valueType: Class<T>): T? = fields?.let {
        FirebaseFirestore.gson.fromJson(FirebaseFirestore.gson.toJsonTree(it), valueType)
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)
