/*
 * Keeps each user profile's viewing state in Firestore, one document per content item at
 * usersContent/{subscriberId}/{profileId}/{contentId}, with an episodes subcollection for series.
 * Every public method first reads the subscriber id, profile id and login flag from AppDatabase,
 * then returns early, or reports an empty result, when those are missing. Writes are
 * read-modify-write: the method fetches the document, copies its map, changes a few keys, stamps
 * updatedAt and writes the map back. The listing queries order by updatedAt, so every write here
 * refreshes that field. Results reach callers through callbacks that run when Firestore answers,
 * not when the method returns.
 */
package com.android.firebase

import android.content.Context
import android.os.Handler
import android.provider.Settings
import android.util.Log
import com.android.analytics.AnalyticsProvider
import com.android.viewdatamodel.firebase.FireContent
import com.api.PrefManager
import com.api.database.AppDatabase
import com.api.model.BanglaContent
import com.google.firebase.Firebase
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.firestore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await

/**
 * A single shared instance holds no mutable state of its own; all state lives in Firestore and
 * AppDatabase.
 */
@Singleton
class FireStoreContract @Inject constructor(@ApplicationContext private val context : Context,
                                            private val appDatabase: AppDatabase,
                                            private val prefManager: PrefManager) {

    /**
     * Watches one content document and, on every snapshot, calls function with a FireContent built
     * from it. When the ids are blank, function is called once with inMyList false, and null is
     * returned instead of a registration. Otherwise the caller owns the returned registration and
     * must remove it to stop the callbacks.
     */
    fun getContinueWatchingForContent(id: String, function: (FireContent?) -> Unit): ListenerRegistration? {
        var userId = ""
        var profileId = ""
        // runBlocking holds the calling thread until both reads finish, so the blank checks below
        // see the loaded values; a null id becomes an empty string.
        runBlocking(Dispatchers.IO) {
            userId = appDatabase.subscriberId ?: ""
            profileId = appDatabase.profileId ?: ""
        }
        if (userId.isBlank() || profileId.isBlank() || id.isBlank()) {
            function(FireContent(id = id, inMyList = false))
            return null
        }

        val documentRef = Firebase.firestore.collection(usersContent)
            .document(userId).collection(profileId).document(id)
        val documentSnapshotListener =
            documentRef.addSnapshotListener { document, error ->
                if (error != null) {
                    // On a listener error, function is not called for that event.
                    return@addSnapshotListener
                }
                if (document != null && document.exists()) {
                    // Firestore returns whole numbers as Long, so seasonNum and episodeNum are
                    // cast to Long and then narrowed to Int. duration accepts either Long or
                    // Double, and any other type gives null.
                    val data = document.data
                    if (data != null) {
                        // Episodes are read once per parent snapshot. A change only inside the
                        // episodes subcollection does not fire this listener. If the episode read
                        // fails, function is not called for this snapshot.
                        getEpisodesFromMap(documentRef) { episodesMap ->
                            function(
                                FireContent(
                                    id = data[Companion.id] as? String ?: id,
                                    seasonNum = (data["seasonNum"] as? Long)?.toInt(),
                                    episodeNum = (data["episodeNum"] as? Long)?.toInt(),
                                    updatedAt = data["updatedAt"] as? Long ?: 0,
                                    status = data[status] as? String,
                                    duration = when (val value = data["duration"]) {
                                        is Long -> value.toFloat()
                                        is Double -> value.toFloat()
                                        else -> null
                                    },
                                    watchedDuration = data[watchedDuration] as? Long ?: 0,
                                    inMyList = data[inMyList] as? Boolean ?: false,
                                    latestEpisodeId = data["latestEpisodeId"] as? String,
                                    likestatus = data["likeStatus"] as? String,
                                    episodes = episodesMap
                                )
                            )
                        }
                    } else {
                        // An existing document with null data is reported like a missing list
                        // entry.
                        function(FireContent(id = id, inMyList = false))
                    }
                } else {
                    // A missing document gives a FireContent with only the id set.
                    function(FireContent(id = id))
                }
            }

        return documentSnapshotListener
    }

    /**
     * With isFromMyList true, this drops the my-list flag. With false, it drops watch progress. In
     * either case the whole document is deleted when nothing else worth keeping remains in it.
     */
    fun removeFromMyList(id: String,isFromMyList : Boolean = true) {
        var userId = ""
        var profileId = ""
        var isLogged = false
        runBlocking(Dispatchers.IO) {
            userId = appDatabase.subscriberId
            profileId = appDatabase.profileId
            isLogged = appDatabase.isLoggedIn
        }
        if (!isLogged) return
        if (userId.isEmpty()) return
        if (profileId.isEmpty()) return

        val db = Firebase.firestore
        val documentRef = db.collection(usersContent).document(userId).collection(profileId).document(id)
        // The change is made on a fresh read of the document, so keys written elsewhere are
        // carried over.
        documentRef.get().addOnSuccessListener { document ->
            if (document != null && document.exists()) {
                val data = document.data
                // If the document has no data, nothing is written.
                val myMap = data?.toMutableMap() ?: return@addOnSuccessListener
                if(isFromMyList){
                    // Example: {id, inMyList:true, updatedAt} has no latestEpisodeId, status or
                    // likeStatus, so it is deleted. {inMyList:true, status:"INPROGRESS"} is kept
                    // and rewritten without inMyList.
                    if(!deleteDocumentIfContentNotWatched(documentRef,myMap)) {
                        myMap.remove(inMyList)
                        myMap[Companion.id] = id
                        myMap["updatedAt"] = System.currentTimeMillis()

                        // set without merge replaces the whole document, which is what makes the
                        // removed key disappear.
                        documentRef.set(myMap)
                    }
                } else {
                    // Because of short-circuit evaluation, the delete helper only runs when
                    // latestEpisodeId is absent, so a series document is never deleted on this
                    // path. For a single title, the document is kept if the inMyList or likeStatus
                    // key is present, even when inMyList is false.
                    if((myMap["latestEpisodeId"] != null) || !deleteDocumentIfNotAddedToMyList(documentRef,myMap)){
                        if((myMap["latestEpisodeId"] as? String) != null){
                            // For series, only the latest episode is removed, and the parent's
                            // progress is then rebuilt from whichever episode remains.
                            deleteEpisodeCollection(documentRef,myMap["latestEpisodeId"] as? String)
                        } else {
                            myMap.remove(Companion.watchedDuration)
                            myMap.remove(Companion.status)
                            myMap[Companion.id] = id
                            myMap["updatedAt"] = System.currentTimeMillis()

                            documentRef.set(myMap)
                        }
                    }
                }
            } else {
                val data = emptyList<Any>()
            }
        }
    }

    /**
     * Clears the flag on every listed item in one batch, which commits all updates or none. Unlike
     * removeFromMyList, it writes false instead of removing the key, and it neither deletes
     * documents nor touches updatedAt.
     */
    fun removeAllFromMyList() {
        var userId = ""
        var profileId = ""
        var isLogged = false
        runBlocking(Dispatchers.IO) {
            userId = appDatabase.subscriberId
            profileId = appDatabase.profileId
            isLogged = appDatabase.isLoggedIn
        }
        if (!isLogged) return
        if (userId.isEmpty()) return
        if (profileId.isEmpty()) return
        val db = Firebase.firestore
        val collection = db.collection(usersContent).document(userId).collection(profileId)
        val query = collection.whereEqualTo("inMyList", true)

        query.get().addOnSuccessListener { querySnapshot ->
            val batch = db.batch()
            for (document in querySnapshot.documents) {
                val documentRef = document.reference
                batch.update(documentRef, "inMyList", false)
            }
            batch.commit()
        }
    }

    /**
     * Deletes one episode, then makes the parent document reflect the most recently updated
     * episode that is left. If no episode is left, the parent's progress fields are removed. A
     * null episodeID does nothing.
     */
    fun deleteEpisodeCollection(documentRef: DocumentReference, episodeID: String?) {
        if (episodeID == null) return
        documentRef.collection(episodes).document(episodeID).delete().addOnSuccessListener {
            // The query runs only after the delete succeeds, so the deleted episode cannot be
            // chosen as the newest one.
            documentRef.collection(episodes).orderBy("updatedAt", Query.Direction.DESCENDING).limit(1).get().addOnSuccessListener { querySnapshot ->
                val latestDocumentSnapshot = querySnapshot.documents.firstOrNull()
                if (latestDocumentSnapshot != null) {
                    val map = mutableMapOf<String, Any>()
                    // toObject maps the document by FireContent's fields; if it yields null, the
                    // parent is left unchanged.
                    val content = latestDocumentSnapshot.toObject(FireContent::class.java)
                    content?.let {
                        it.id?.let { it1 -> map["latestEpisodeId"] = it1 }
                        map["updatedAt"] = System.currentTimeMillis()
                        // duration is stored as an Int, with 0 when the episode has none.
                        map["duration"] = it.duration?.toInt() ?: 0
                        it.watchedDuration?.let { it1 -> map[watchedDuration] = it1 }
                        it.seasonNum?.let { it1 -> map["seasonNum"] = it1 }
                        it.episodeNum?.let { it1 -> map["episodeNum"] = it1 }
                        // update changes only these keys. If the episode's id is null, the parent
                        // keeps its old latestEpisodeId.
                        documentRef.update(map)
                    }
                } else {
                    documentRef.get().addOnSuccessListener { document ->
                        if (document != null && document.exists()) {
                            val data = document.data
                            data?.let {
                                val myMap = it.toMutableMap()
                                // With no episodes left, the document keeps its other keys, such
                                // as id, inMyList and likeStatus, but loses all progress fields.
                                myMap["updatedAt"] = System.currentTimeMillis()

                                myMap.remove("duration")
                                myMap.remove(watchedDuration)
                                myMap.remove("seasonNum")
                                myMap.remove("episodeNum")
                                myMap.remove("latestEpisodeId")
                                myMap.remove(status)

                                documentRef.set(myMap)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as deletion is started. The delete runs in a new coroutine on the main
     * dispatcher, so the caller does not wait for it to finish.
     */
    private fun deleteDocumentIfContentNotWatched(documentRef: DocumentReference, it: MutableMap<String, Any>): Boolean {
        if(it["latestEpisodeId"] == null &&
            it[status] == null && it["likeStatus"] == null ){
            CoroutineScope(Dispatchers.Main).launch {
                documentRef.delete().await()
            }
            return true
        }
        return false
    }

    private fun deleteDocumentIfNotAddedToMyList(documentRef: DocumentReference, it: MutableMap<String, Any>): Boolean{
        // Only the presence of the keys is tested, so an inMyList of false still counts as added
        // and keeps the document.
        if(it[inMyList] == null && it["likeStatus"] == null ){
            documentRef.delete()
            return true
        }
        return false
    }

    /**
     * Adding writes inMyList true. Removing from an existing document drops the key, while the
     * fallback in mergeMyListFields writes an explicit false. The analytics event is sent whether
     * or not the write happens.
     */
    fun addContentToMyList(addToMyList:Boolean,content: BanglaContent) {
        var userId = ""
        var profileId = ""
        var isLogged = false
        runBlocking(Dispatchers.IO) {
            userId = appDatabase.subscriberId
            profileId = appDatabase.profileId
            isLogged = appDatabase.isLoggedIn
        }
        if (isLogged && userId.isNotEmpty() && profileId.isNotEmpty()) {
            val db = Firebase.firestore
            val collection = db.collection(usersContent).document(userId).collection(profileId)
            val documentRef = collection.document(content.id)
            // Used when there is no document yet, and when it can't be read.
            fun mergeMyListFields() {
                val map = mutableMapOf<String, Any>()
                map[inMyList] = addToMyList
                map[id] = content.id
                map["updatedAt"] = System.currentTimeMillis()
                // A merge write keeps any fields already stored, so the fallback after a failed
                // read does not wipe progress or likes.
                documentRef.set(map, com.google.firebase.firestore.SetOptions.merge())
            }
            documentRef.get().addOnSuccessListener { document ->
                if (document != null && document.exists()) {
                    val data = document.data
                    val myMap = data?.toMutableMap() ?: mutableMapOf()
                    if(!addToMyList){
                        myMap.remove(inMyList)
                    } else {
                        myMap[inMyList] = addToMyList
                    }
                    myMap[id] = content.id
                    myMap["updatedAt"] = System.currentTimeMillis()
                    documentRef.set(myMap)
                } else {
                    mergeMyListFields()
                }
            }.addOnFailureListener { mergeMyListFields() }
        }
        // The event is sent right away, without waiting for Firestore, and any exception from the
        // tracker is ignored.
        try {
            val analytics = AnalyticsProvider.getInstance()?.tracker
            val actionName = if (addToMyList) "Add to Watchlist" else "Remove from Watchlist"
            analytics?.action(actionName, content.id, content.title, content.vType?.name, content.category?.firstOrNull() ?: "", content.genres?.firstOrNull() ?: "")
        } catch (e: Exception) { }
    }

    /**
     * Stores likeStatus exactly as given. An existing document is rewritten with all its other
     * keys kept; a missing one is created with a merge write.
     */
    fun updateLikeDislike(content: BanglaContent,likeStatus:String) {
        var userId = ""
        var profileId = ""
        var isLogged = false
        runBlocking(Dispatchers.IO) {
            userId = appDatabase.subscriberId
            profileId = appDatabase.profileId
            isLogged = appDatabase.isLoggedIn
        }
        if (!isLogged) return
        if (userId.isEmpty() || userId.length <= 0) return
        if (profileId.isEmpty() || profileId.length <= 0) return
        val db = Firebase.firestore
        val collection = db.collection(usersContent).document(userId).collection(profileId)
        val documentRef = collection.document(content.id)
        documentRef.get().addOnSuccessListener { document ->
            if (document != null && document.exists()) {
                val data = document.data
                val myMap = data?.toMutableMap() ?: mutableMapOf()
                myMap["likeStatus"] = likeStatus
                myMap[Companion.id] = content.id
                myMap["updatedAt"] = System.currentTimeMillis()
                documentRef.set(myMap)
            } else {
                val map = mutableMapOf<String, Any>()
                map["likeStatus"] = likeStatus
                map[Companion.id] = content.id
                map["updatedAt"] = System.currentTimeMillis()

                documentRef.set(map, com.google.firebase.firestore.SetOptions.merge())
            }
        }
    }

    /**
     * Starts a live listener on the whole profile collection and calls onFetchFireContent on every
     * change, not just once. Unlike getWatchListContents, it returns no registration. Missing
     * login or ids, or an exception while setting up, give a single empty list.
     */
    fun getContents(onFetchFireContent: (List<FireContent>) -> Unit, myList: Boolean = false) {
        var userId = ""
        var profileId = ""
        var isLogged = false
        runBlocking(Dispatchers.IO) {
            userId = appDatabase.subscriberId
            profileId = appDatabase.profileId
            isLogged = appDatabase.isLoggedIn
        }
        try {
            if (!isLogged) {
                onFetchFireContent(emptyList())
                return
            }

            if (userId.isEmpty() || userId.length <= 0) {
                onFetchFireContent(emptyList())
                return
            }

            if (profileId.isEmpty() || profileId.length <= 0) {
                onFetchFireContent(emptyList())
                return
            }
            val db = Firebase.firestore

            val collection = db.collection(usersContent).document(userId).collection(profileId)

            // A Firestore orderBy leaves out documents that lack the field, which is why every
            // writer here sets updatedAt.
            val query = collection.orderBy("updatedAt", Query.Direction.DESCENDING)

            query.addSnapshotListener { querySnapshot, error ->
                if (error != null) {
                    return@addSnapshotListener
                }
                querySnapshot?.let { snapshot ->
                    val fireContentList = mutableListOf<FireContent>()
                    for (document in snapshot.documents) {
                        val content = document.toObject(FireContent::class.java)
                        content?.let {
                            fireContentList.add(it)
                        }
                    }
                    // Example: {inMyList:true, status:null} passes only when myList is true;
                    // {inMyList:null, status:"INPROGRESS"} passes only when it is false. Order
                    // stays newest first.
                    val filteredContent = if (myList) {
                        fireContentList.filter { it.inMyList == true }
                    } else fireContentList.filter { it.status == "INPROGRESS" }
                    onFetchFireContent(filteredContent.toMutableList())
                } ?: run {
                    onFetchFireContent(emptyList())
                }
            }
        } catch (e: Exception) {
            onFetchFireContent(emptyList())
        }
    }

    /**
     * Same listener and filter as getContents, but it returns the registration so the caller can
     * detach it. Null is returned on every early exit and after a setup exception.
     */
    fun getWatchListContents(onFetchFireContent: (List<FireContent>) -> Unit, myList: Boolean = false):ListenerRegistration? {
        var userId = ""
        var profileId = ""
        var isLogged = false
        runBlocking(Dispatchers.IO) {
            userId = appDatabase.subscriberId
            profileId = appDatabase.profileId
            isLogged = appDatabase.isLoggedIn
        }
        try {
            if (!isLogged) {
                onFetchFireContent(emptyList())
                return null
            }

            if (userId.isEmpty() || userId.length <= 0) {
                onFetchFireContent(emptyList())
                return null
            }

            if (profileId.isEmpty() || profileId.length <= 0) {
                onFetchFireContent(emptyList())
                return null
            }
            val db = Firebase.firestore

            val collection = db.collection(usersContent).document(userId).collection(profileId)

            val query = collection.orderBy("updatedAt", Query.Direction.DESCENDING)

            return query.addSnapshotListener { querySnapshot, error ->
                if (error != null) {
                    return@addSnapshotListener
                }
                querySnapshot?.let { snapshot ->
                    val fireContentList = mutableListOf<FireContent>()
                    for (document in snapshot.documents) {
                        val content = document.toObject(FireContent::class.java)
                        content?.let {
                            fireContentList.add(it)
                        }
                    }
                    val filteredContent = if (myList) {
                        fireContentList.filter { it.inMyList == true }
                    } else fireContentList.filter { it.status == "INPROGRESS" }
                    onFetchFireContent(filteredContent)
                } ?: run {
                    onFetchFireContent(emptyList())
                }
            }
        } catch (e: Exception) {
            onFetchFireContent(emptyList())
        }
        return null
    }

    /**
     * Reads the episodes subcollection once and passes function a map from episode id to
     * FireContent. Episodes without an id all share the "" key, and the last one read wins. The
     * HashMap does not keep the query's updatedAt order.
     */
    private fun getEpisodesFromMap(documentRef: DocumentReference, function: (Map<String, FireContent>) -> Unit) {
        val collectionRef = documentRef.collection(episodes).orderBy("updatedAt", Query.Direction.DESCENDING)
        collectionRef.get()
            .addOnSuccessListener { querySnapshot ->
                val documentsMap = HashMap<String, FireContent>()
                for (document in querySnapshot.documents) {
                    val data = document.data
                    if (data != null) {
                        documentsMap[data[Companion.id] as? String ?: ""] = FireContent(
                            id = data[Companion.id] as? String ?: "",
                            updatedAt = data["updatedAt"] as? Long,
                            watchedDuration = data[watchedDuration] as? Long,
                            status = data[status] as? String,
                            episodeNum = (data["episodeNum"] as? Long)?.toInt(),
                            seasonNum = (data["seasonNum"] as? Long)?.toInt())
                    }
                }
                // On failure, the error is only logged and function is never called.
                function(documentsMap)
            }
            .addOnFailureListener { exception ->
                Log.w(TAG, "Error getting subcollection documents: ", exception)
            }
    }

    /**
     * Records playback progress. For an episode, it writes the show's document and the episode's
     * subdocument; for a single title, it writes its own document. Example with a configured
     * minimum of 30: 30 with INPROGRESS is skipped, 31 is saved, and COMPLETED is always saved
     * with watchedDuration stored as 0.
     */
    fun updateContinueWatching(content: BanglaContent, watchedDuration: Long, progress: String) {
        var userId = ""
        var profileId = ""
        var isLogged = false
        runBlocking(Dispatchers.IO) {
            userId = appDatabase.subscriberId
            profileId = appDatabase.profileId
            isLogged = appDatabase.isLoggedIn
        }
        if (!isLogged) return

        val continueWatchingMinimumTime = prefManager.getBaseAppConfig()?.configuration?.continueWatchingMinimumTime

        // Only save once the configured minimum watch time is passed or the content is completed
        continueWatchingMinimumTime?.let {
            if (watchedDuration <= it && progress != "COMPLETED") return
        }

        val db = Firebase.firestore
        // Episodes are stored under their show, so content with an episodeNumber must have a
        // non-null showId, or the !! throws.
        val documentPath = if (content.episodeNumber != null) content.showId!! else content.id

        val documentRef = db.collection(usersContent).document(userId)
                .collection(profileId).document(documentPath)
        documentRef.get()
                .addOnSuccessListener { documentSnapshot ->
                    if (documentSnapshot != null && documentSnapshot.exists()) {
                        val document: Map<String, Any> = documentSnapshot.data ?: return@addOnSuccessListener
                        // update only works on an existing document and merges the built map into
                        // it.
                        documentRef.update(
                                updateContinueWatchingMap(document,
                                        content, if (progress != "COMPLETED")watchedDuration else 0
                                        , progress, documentPath, documentSnapshot)
                        )
                    } else {
                        val map = mutableMapOf<String, Any>()
                        // A merge write creates the document. The snapshot is still passed in
                        // because its reference locates the episodes subcollection.
                        documentRef.set(
                                updateContinueWatchingMap(map, content,
                                        if (progress != "COMPLETED")watchedDuration else 0,
                                        progress, documentPath, documentSnapshot!!),
                                com.google.firebase.firestore.SetOptions.merge())
                    }
                }
                .addOnFailureListener { }
    }

    /**
     * Builds the parent map from the given map plus the new progress. For an episode, it also
     * starts, as a side effect, a separate asynchronous write of the episode subdocument, which
     * can finish after the parent write. Keys use the companion name watchedDuration, while the
     * value comes from the parameter watchedDuratio.
     */
    private fun updateContinueWatchingMap(
            map: Map<String, Any>?, content: BanglaContent, watchedDuratio: Long,
            progress: String, path: String, document: DocumentSnapshot): MutableMap<String, Any> {
        val myMap = map?.toMutableMap() ?: mutableMapOf()

        if (content.episodeNumber != null) {
            // document.reference is valid even when the snapshot does not exist, so new shows get
            // their episode written too.
            val reference = document.reference.collection(episodes).document(content.id)

            reference.get().addOnSuccessListener {
                val map = mutableMapOf<String, Any>()
                map[Companion.id] = content.id
                map["updatedAt"] = System.currentTimeMillis()
                map["duration"] = content.duration?.toInt() ?: 0
                map[watchedDuration] = watchedDuratio
                map[status] = progress
                content.seasonNumber?.let {
                    map["seasonNum"] = it
                }
                content.episodeNumber?.let {
                    map["episodeNum"] = it
                }
                // The result of the get is not used; the episode document is always replaced whole
                // with the fields set above.
                reference.set(map)
            }

            content.seasonNumber?.let {
                myMap["seasonNum"] = it
            }
            content.episodeNumber?.let {
                myMap["episodeNum"] = it
            }
            // For series, the parent's id is the show id set below, while latestEpisodeId holds
            // the episode id.
            myMap["latestEpisodeId"] = content.id
        }

        // Example: episode e5 of show s1 at 120 and INPROGRESS gives parent s1 the values id "s1",
        // latestEpisodeId "e5", watchedDuration 120 and status INPROGRESS, and writes
        // s1/episodes/e5 with id "e5".
        myMap[watchedDuration] = watchedDuratio
        // If content.duration is null, an existing parent keeps its previous duration.
        content.duration?.let { myMap["duration"] = it.toInt() }
        myMap[Companion.id] = path
        myMap[status] = progress
        myMap["updatedAt"] = System.currentTimeMillis()
        return myMap
    }

    /**
     * Polls this device's association document, keyed by ANDROID_ID, every 10 seconds while the
     * user stays logged in. Unlike the other methods, it reads AppDatabase on the calling thread.
     * Polling stops for good when the document is missing, has no data or cannot be read.
     */
    fun checkDeviceAssociation(logout: () -> Unit, checkAgain: Boolean =true) {
        if (!appDatabase.isLoggedIn || appDatabase.subscriberId.length <= 0 || appDatabase.profileId.length <= 0) return
        Firebase.firestore.collection(deviceAssociation)
            .document(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            .get()
            .addOnSuccessListener { document ->
                if (document != null && document.exists()) {
                    val data = document.data
                    data?.let {
                        // Log out only after the device is reported unassociated twice in a row, otherwise poll again
                        if (data["is_associated"] == false && data["is_loggedIn"] == false) {
                            if(checkAgain){
                                // The retry passes checkAgain false. If that second read shows the
                                // device associated again, the else branch restarts polling with
                                // checkAgain true.
                                Handler().postDelayed({ checkDeviceAssociation(logout,false) }, 10000)
                            } else {
                                logout()
                            }
                        } else {
                            // Firestore runs success listeners on the main thread by default, so
                            // this Handler posts to the main looper.
                            Handler().postDelayed({ checkDeviceAssociation(logout) }, 10000)
                        }
                    }
                }
            }
    }

    /**
     * Shared collection and field names. Some keys, such as updatedAt, likeStatus and
     * latestEpisodeId, are written as literals in the methods instead.
     */
    companion object {
        val TAG = "FireStoreContract"
        val usersContent = "usersContent"
        val watchedDuration = "watchedDuration"
        val inMyList = "inMyList"
        val episodes = "episodes"
        val status = "status"
        val id = "id"
        val deviceAssociation = "deviceAssociation"
    }
}
