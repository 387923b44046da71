// Stand-in for firebase-database (not served): FirebaseDatabase, an in-memory JSON tree kept for
// the life of the process, with value listeners. Only the members the app calls are here.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseDatabase private constructor() {

    private var root: Any? = null
    private val listeners = CopyOnWriteArrayList<Pair<List<String>, ValueEventListener>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = reference.child(path)

    internal fun read(path: List<String>): Any? = synchronized(this) { copy(path.fold(root) { node, key -> (node as? Map<*, *>)?.get(key) }) }

    /** Writes each (path, value) pair; a null value removes the node. Listeners whose data changed are told. */
    internal fun write(changes: List<Pair<List<String>, Any?>>) {
        val watched = listeners.toList()
        val before = watched.map { read(it.first) }
        synchronized(this) {
            changes.forEach { (path, value) -> root = put(root, path, normalize(value)) }
        }
        watched.forEachIndexed { i, (path, listener) -> if (read(path) != before[i]) deliver(path, listener) }
    }

    internal fun addListener(path: List<String>, listener: ValueEventListener) {
        listeners.add(path to listener)
        deliver(path, listener)
    }

    internal fun removeListener(path: List<String>, listener: ValueEventListener) {
        listeners.removeAll { it.second === listener && it.first == path }
    }

    internal fun deliver(path: List<String>, listener: ValueEventListener, once: Boolean = false) {
        // Events are delivered on the main thread, as the library does.
        mainHandler.post {
            if (once || listeners.any { it.second === listener && it.first == path }) {
                listener.onDataChange(DataSnapshot(read(path)))
            }
        }
    }

    private fun put(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = LinkedHashMap<String, Any?>()
        (node as? Map<*, *>)?.forEach { (k, v) -> map[k.toString()] = v }
        val child = put(map[path[0]], path.drop(1), value)
        if (child == null) map.remove(path[0]) else map[path[0]] = child
        return map.ifEmpty { null }
    }

    companion object {
        private val default by lazy { FirebaseDatabase() }
        internal val gson = Gson()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = default

        private fun copy(node: Any?): Any? = when (node) {
            is Map<*, *> -> node.entries.associateTo(LinkedHashMap()) { it.key.toString() to copy(it.value) }
            else -> node
        }

        /** Stored as the library stores JSON: maps without null or empty children, whole numbers as Long. */
        internal fun normalize(value: Any?): Any? = when (value) {
            null, is String, is Boolean, is Long -> value
            is Int, is Short, is Byte -> (value as Number).toLong()
            is Double, is Float -> (value as Number).toDouble().let { if (it % 1.0 == 0.0) it.toLong() else it }
            is Map<*, *> -> value.entries.mapNotNull { e -> normalize(e.value)?.let { e.key.toString() to it } }
                .toMap(LinkedHashMap()).ifEmpty { null }
            is Collection<*> -> normalize(value.withIndex().associate { it.index.toString() to it.value })
            is Enum<*> -> value.name
            else -> normalize(plain(gson.toJsonTree(value)))
        }

        private fun plain(json: JsonElement): Any? = when {
            json.isJsonNull -> null
            json.isJsonObject -> json.asJsonObject.entrySet().associate { it.key to plain(it.value) }
            json.isJsonArray -> json.asJsonArray.map { plain(it) }
            json.asJsonPrimitive.isBoolean -> json.asBoolean
            json.asJsonPrimitive.isNumber -> json.asNumber.toDouble()
            else -> json.asString
        }
    }
}
