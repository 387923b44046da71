// Stand-in for firebase-database (not served): DataSnapshot, an immutable copy of one node of the
// in-memory tree; getValue maps it onto a class's fields by name.
package com.google.firebase.database

import java.lang.reflect.ParameterizedType

class DataSnapshot internal constructor(val value: Any?) {
    /** Children in the library's key order: integer keys first, numerically, then the rest. */
    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.entries
            ?.sortedWith(compareBy({ it.key.toString().toIntOrNull() == null }, { it.key.toString().toIntOrNull() ?: 0 }, { it.key.toString() }))
            ?.map { DataSnapshot(it.value) }
            ?: emptyList()

    fun child(path: String): DataSnapshot {
        val keys = path.split('/').filter { it.isNotEmpty() }
        return DataSnapshot(keys.fold(value) { node, key -> (node as? Map<*, *>)?.get(key) })
    }

    fun hasChildren(): Boolean = (value as? Map<*, *>)?.isNotEmpty() == true

    fun <T> getValue(valueType: Class<T>): T? = value?.let {
        FirebaseDatabase.gson.fromJson(FirebaseDatabase.gson.toJsonTree(it), valueType)
    }

    fun <T> getValue(t: GenericTypeIndicator<T>): T? = value?.let {
        val type = (t.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        FirebaseDatabase.gson.fromJson<T>(FirebaseDatabase.gson.toJsonTree(it), type)
    }
}
