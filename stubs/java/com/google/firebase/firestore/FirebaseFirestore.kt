// Stand-in for firebase-firestore (not served): FirebaseFirestore, an in-memory document store
// kept for the life of the process. Only the members the app calls are here.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestore private constructor() {

    /** Full document path ("a/b/c/d") to its fields. */
    private val documents = LinkedHashMap<String, Map<String, Any?>>()
    private val listeners = CopyOnWriteArrayList<Watch>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    fun batch(): WriteBatch = WriteBatch(this)

    internal fun read(path: String): Map<String, Any?>? = synchronized(documents) { documents[path] }

    internal fun list(query: Query): List<DocumentSnapshot> {
        val docs = synchronized(documents) {
            documents.filterKeys { it.substringBeforeLast('/') == query.path }.toList()
        }
        var rows = docs.filter { (_, data) -> query.equalTo.all { (field, value) -> data[field] == normalize(value) } }
        // An ordered query leaves out documents that lack the ordered field.
        query.orderBy.forEach { (field, _) -> rows = rows.filter { (_, data) -> data[field] != null } }
        if (query.orderBy.isNotEmpty()) {
            rows = rows.sortedWith { a, b ->
                query.orderBy.firstNotNullOfOrNull { (field, direction) ->
                    val c = compareField(a.second[field], b.second[field])
                    (if (direction == Query.Direction.DESCENDING) -c else c).takeIf { it != 0 }
                } ?: 0
            }
        }
        query.limit?.let { rows = rows.take(it.toInt()) }
        return rows.map { (path, data) -> DocumentSnapshot(DocumentReference(this, path), data) }
    }

    /** Applies the writes together, then tells the listeners. null data deletes the document. */
    internal fun write(changes: List<Pair<String, Map<String, Any?>?>>) {
        synchronized(documents) {
            changes.forEach { (path, data) ->
                if (data == null) documents.remove(path)
                else documents[path] = data.mapValuesTo(LinkedHashMap()) { normalize(it.value) }
            }
        }
        val paths = changes.map { it.first }.toSet()
        listeners.filter { watch -> paths.any { watch.matches(it) } }.forEach { deliver(it) }
    }

    internal fun watch(watch: Watch): ListenerRegistration {
        listeners.add(watch)
        deliver(watch)
        return object : ListenerRegistration {
            override fun remove() {
                listeners.remove(watch)
            }
        }
    }

    private fun deliver(watch: Watch) {
        // Snapshot listeners are called on the main thread, as the library does.
        mainHandler.post { if (listeners.contains(watch)) watch.fire() }
    }

    internal abstract class Watch {
        abstract fun matches(changedPath: String): Boolean
        abstract fun fire()
    }

    companion object {
        private val default by lazy { FirebaseFirestore() }
        internal val gson = Gson()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = default

        /** Values are kept the way the library returns them: whole numbers as Long, others as Double. */
        internal fun normalize(value: Any?): Any? = when (value) {
            null, is String, is Boolean, is Long, is Double -> value
            is Int, is Short, is Byte -> (value as Number).toLong()
            is Float -> value.toDouble()
            is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { it.key.toString() to normalize(it.value) }
            is Collection<*> -> value.map { normalize(it) }
            is Enum<*> -> value.name
            else -> plain(gson.toJsonTree(value))
        }

        private fun plain(json: JsonElement): Any? = when {
            json.isJsonNull -> null
            json.isJsonObject -> json.asJsonObject.entrySet().associateTo(LinkedHashMap()) { it.key to plain(it.value) }
            json.isJsonArray -> json.asJsonArray.map { plain(it) }
            json.asJsonPrimitive.isBoolean -> json.asBoolean
            json.asJsonPrimitive.isNumber -> json.asNumber.toDouble().let { if (it % 1.0 == 0.0) it.toLong() else it }
            else -> json.asString
        }

        private fun compareField(a: Any?, b: Any?): Int = when {
            a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
            a is String && b is String -> a.compareTo(b)
            a is Boolean && b is Boolean -> a.compareTo(b)
            else -> 0
        }
    }
}
