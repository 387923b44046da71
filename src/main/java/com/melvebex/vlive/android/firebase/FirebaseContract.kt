/*
 * Keeps a signed-in profile's per-item viewing state (continue-watching progress, watch list, like
 * status) in the Firebase Realtime Database and manages the device's FCM topic subscriptions. Most
 * writes follow the same path: resolve the item's node under
 * subscriber/{subscriberId}/{profileId}/content, read it once, then either create it with setValue
 * when it is absent or merge the edited copy back with updateChildren. Like and dislike votes also
 * adjust shared counters under content/{contentId}, outside any profile. Most entry points return
 * quietly when appDatabase reports no sign-in, and read failures and mapping exceptions are
 * swallowed, so callbacks may never fire. Topic names come from a fixed prefix or from the pushed
 * app config, and the group-topic methods act only once notification_status is true.
 */
package com.melvebex.vlive.android.firebase

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import com.android.R
import com.android.firebase.ContinueWatchLiveData
import com.android.firebase.FireContentLiveData
import com.android.firebase.FireLiveData
import com.android.viewdatamodel.firebase.Count
import com.android.viewdatamodel.firebase.FireContent
import com.android.viewdatamodel.firebase.FireContentLikeDislike
import com.api.PrefManager
import com.api.apiutils.broadcast
import com.api.apiutils.currentTime
import com.api.apiutils.deviceOS
import com.api.apiutils.getDeviceType
import com.api.apiutils.isNotNull
import com.api.database.AppDatabase
import com.api.database.UserAvailabilityCheck
import com.api.model.Content
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.getValue
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.LinkedHashMap
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Update Firebase information to cloud firebase database
 * */
@Singleton
class FirebaseContract @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appDatabase: AppDatabase,
    internal val prefManager: PrefManager,
    private val userAvailabilityCheck: UserAvailabilityCheck
) {

    /**
     * Helpers that touch no instance state and are shared by the write paths below.
     */
    companion object {
        /**
         * A Content counts as an episode when it carries a series id; getContentReference relies
         * on this to nest the record under the series, and it dereferences that series id with !!.
         */
        private fun isEpisode(content: Content): Boolean {
            return content.seriesid != null
        }

        /**
         * For a stored FireContent the same decision rests on a non-null episodes field, because
         * the stored record has no series id.
         */
        private fun isEpisode(content: FireContent?): Boolean {
            return content?.episodes != null
        }

        /**
         * Builds the record written when no node exists yet, copying only non-null options. For
         * example, isWatchList = true sets inMyList and stamps updatedAt. watchedDuration is
         * applied only together with a non-null status, so a duration passed with a null status
         * leaves both unset.
         */
        private fun createFireContent(
            content: Content,
            likeDisLikeStatus: String? = null,
            isWatchList: Boolean? = null,
            watchedDuration: Long? = null,
            status: String? = null,
            displaylanguage: String? = null
        ): FireContent {
            val episode = isEpisode(content)
            val fireContent = FireContent(content.objectid)
            // Season and episode numbers are copied only for episodes, and the episode number is
            // converted to Int (it stays null when the source is null).
            if (episode) {
                fireContent.seasonNum = content.seasonNum
                fireContent.episodeNum = content.episodeNum?.toInt()
            }
            likeDisLikeStatus?.let {
                fireContent.likestatus = likeDisLikeStatus
            }
            isWatchList?.let {
                fireContent.inMyList = it
                fireContent.updatedAt = currentTime()
            }
            watchedDuration?.let { duration ->
                status?.let { status ->
                    fireContent.updatedAt = currentTime()
                    fireContent.watchedDuration = duration
                    fireContent.status = status
                }
            }
            return fireContent
        }

        private const val TOPIC_SUFIX = "_A_"
    }

    /**
     * Returns null when signed out, so callers must handle a missing source. switchMap rebuilds
     * the continue-watch source whenever the profile id emits, and contentReference() is evaluated
     * inside the lambda, so each rebuild points at the current profile's content node. position is
     * passed through unchanged and defaults to -1.
     */
    fun getContinueWatchLiveData(position: Int = -1) =
        if (appDatabase.isLoggedIn())
            appDatabase.profileIdLiveData.switchMap {
                ContinueWatchLiveData(
                    position,
                    contentReference()
                )
            }
        else null

    /**
     * Signed out or null content yields null. Otherwise the result is a live source bound to this
     * item's node, on the series/episode path for episodes.
     */
    fun getFireContentLiveData(content: Content?): FireContentLiveData? {
        return if (appDatabase.isLoggedIn() && content != null) {
            val reference = getContentReference(content)
            FireContentLiveData(reference, true)
        } else null

    }

    /**
     * Unlike the other getters this never returns null: signed-out callers get
     * FireLiveData.dummyData() instead of a bound source.
     */
    fun getFireLiveData(): FireLiveData {
        return if (appDatabase.isLoggedIn())
            FireLiveData(contentReference())
        else FireLiveData.dummyData()
    }

    /**
     * get last played episode for current profileId
     * */
    fun getLastPlayEpisode(seriesId: String, success: (String?, String?) -> Unit) {
        // When signed out this returns without calling success.
        if (!appDatabase.isLoggedIn()) return
        // Episodes of a series sit under content/{seriesId}/episodes in the profile node.
        val reference = contentReference().child(seriesId).child("episodes")
        reference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // An absent episodes node is reported as (null, null).
                if (snapshot.value == null) {
                    success(null, null)
                } else {
                    // Each child is deserialized on its own, and a child that maps to null is kept
                    // in the list as null.
                    val fireData = ArrayList<FireContent?>()
                    snapshot.children.forEach { dataSnapshot ->
                        fireData.add(dataSnapshot.getValue(FireContent::class.java))
                    }
                    // The descending sort on updatedAt puts the most recently updated entry at
                    // index 0. Entries that are null or lack updatedAt end up last.
                    if (fireData.size > 1)
                        fireData.sortByDescending { it?.updatedAt }
                    val data = fireData[0]
                    val episode =
                        if (fireData.isNotEmpty() && data?.status == "INPROGRESS")
                            data
                        else data

                    // The callback receives that entry's id and its episode number as text, e.g.
                    // episodeNum 3 becomes "3".
                    success(episode?.id, episode?.episodeNum?.toString())
                }

            }

            // Cancellation is ignored, so success is not called when the read is denied or fails.
            override fun onCancelled(error: DatabaseError) {

            }

        })
    }

    /**
     * Reads the shared per-item node content/{contentId}, not the profile node, and does not check
     * sign-in. addValueEventListener stays attached, so fireContent is called again on every later
     * change, and this method returns no handle for removing the listener.
     */
    fun getLikeDislikeCout(contentId: String, fireContent: (FireContent?) -> Unit) {
        contentReference(contentId).addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {

            }

            override fun onDataChange(snapshot: DataSnapshot) {
                try {
                    // A snapshot that cannot be mapped to FireContent throws; the exception is
                    // swallowed and the callback is skipped for that change.
                    fireContent(snapshot.getValue<FireContent>())
                } catch (e: Exception) {

                }
            }

        })
    }

    /**
     * Passes the resume position to listener: the stored watchedDuration when the record exists
     * with status INPROGRESS, otherwise 0. When signed out, when content is null, or when the read
     * fails, listener is not called.
     */
    fun isInContinueWatching(content: Content?, listener: (duration: Long) -> Unit) {
        if (appDatabase.isLoggedIn() && content != null) {
            val reference = getContentReference(content)
            reference?.let {
                reference.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onCancelled(error: DatabaseError) {

                    }

                    override fun onDataChange(snapshot: DataSnapshot) {
                        try {
                            if (snapshot.value == null)
                                listener(0)
                            else {
                                val fireContent = snapshot.getValue<FireContent>()
                                // Only the in-memory copy's id is refreshed here; nothing is
                                // written back.
                                updateBasicInfo(fireContent, content)
                                if (fireContent?.status == "INPROGRESS")
                                    if (fireContent.watchedDuration != null) {
                                        listener(fireContent.watchedDuration!!)
                                    } else listener(0)
                                else listener(0)
                            }
                        } catch (e: Exception) {

                        }
                    }

                })
            }
        }
    }

    /**
     * Clears the watch-list state of every item of the current profile with one read followed by
     * one multi-path write.
     */
    fun removeAllFromWatchList() {
        if (!appDatabase.isLoggedIn()) return
        val ref = contentReference()
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {

            }

            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.value != null) {
                    // The whole content node is read as a map keyed by item id, with each child
                    // mapped to FireContent.
                    val map = snapshot.getValue<Map<String, FireContent>>()
                    map?.let {
                        // The keys are unchanged, so updateChildren writes each item's fields back
                        // under its own id.
                        val newMap = removeWatchList(map)
                        ref.updateChildren(newMap.toMap())
                    }
                }
            }

        })
    }

    /**
     * Resolves the node from the FireContent's own id and episodes field rather than from a
     * Content.
     */
    fun removeFromContinueWatching(fireContent: FireContent) {
        if (!appDatabase.isLoggedIn()) return
        val reference = getContentReference(fireContent)
        reference?.let {
            reference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {

                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.value != null) {
                        try {
                            snapshot.getValue<FireContent>()?.also {
                                // Nulls both progress fields and refreshes updatedAt, leaving the
                                // rest of the record (such as likestatus and inMyList) as it was
                                // read.
                                it.watchedDuration = null
                                it.status = null
                                it.updatedAt = currentTime()
                                reference.updateChildren(it.toMap())

                            }
                        } catch (e: Exception) {

                        }
                    }
                }

            })
        }

    }

    /**
     * Issues one independent read-then-write per item. These complete in any order, and a failure
     * for one item does not stop the others.
     */
    fun removeFromWatchList(list: List<FireContent>) {
        if (!appDatabase.isLoggedIn()) return
        if (list.isEmpty()) return
        list.forEach {
            val ref = getContentReference(it)
            ref?.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {

                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.value != null) {
                        try {
                            snapshot.getValue<FireContent>()?.also {
                                // Only inMyList changes here. updatedAt keeps its stored value,
                                // whereas updateWatchList refreshes it.
                                it.inMyList = false
                                ref.updateChildren(it.toMap())
                            }
                        } catch (e: Exception) {

                        }
                    }
                }

            })


        }

    }

    /**
     * Subscribes the device, device-OS and broadcast topics, then sets notification_status. The
     * group-topic methods below return early until this flag is true.
     */
    fun subscribeDeviceDeviceOSBroadcast() {
        subscribeDeviceTopic()
        subscribeDeviceOSTopic()
        subscribeBroadcastTopic()
        prefManager.notification_status=true
    }

    /**
     * A plan topic is the provider prefix followed directly by the plan id.
     */
    fun subscribePlanTopic(planId: String) {
        val ref = getProvierSufix() + planId
        FirebaseMessaging.getInstance().subscribeToTopic(ref)
    }

    /**
     * Subscribe topic
     * */
    fun subscribeTopic(userId: String?) {
        // A null or empty user id skips the per-user topic and leaves the FCM and notification
        // flags untouched, but the country topic below is still subscribed.
        if (!userId.isNullOrEmpty()) {
            val ref = getProvierSufix() + userId
            FirebaseMessaging.getInstance().subscribeToTopic(ref)
            prefManager.setFcmSubscribed(true)
            prefManager.notification_status=true
        }
        // The country topic is the prefix plus the stored country code, read at call time.
        FirebaseMessaging.getInstance().subscribeToTopic(countryTopic())

    }

    /**
     * The flag is cleared first, so the group subscribe methods do nothing until notifications are
     * enabled again.
     */
    fun unSubscribeDeviceDeviceOSBroadcast() {
        prefManager.notification_status=false
        unsubscribeDeviceTopic()
        unsubscribeDeviceOSTopic()
        unsubscribeBroadcastTopic()
    }

    /**
     * The topic name is rebuilt from planId, so this must receive the same id that was given to
     * subscribePlanTopic.
     */
    fun unsubscribePlanTopic(planId: String) {
        val ref = getProvierSufix() + planId
        FirebaseMessaging.getInstance().unsubscribeFromTopic(ref)
    }


    /**
     * Mirrors subscribeTopic: the country topic is dropped even when userId is null or empty.
     */
    fun unsubscribeTopic(userId: String?) {
        if (!userId.isNullOrEmpty()) {
            val ref = getProvierSufix() + userId
            FirebaseMessaging.getInstance().unsubscribeFromTopic(ref)
            prefManager.setFcmSubscribed(false)
            prefManager.notification_status = false
        }
        FirebaseMessaging.getInstance().unsubscribeFromTopic(countryTopic())

    }

    /**
     * A missing record is created with setValue, and an existing one is merged with
     * updateChildren. On the existing path a non-null nextEpisodeId replaces the objectid set by
     * updateBasicInfo.
     */
    fun updateContinueWatching(
        content: Content?,
        duration: Long,
        status: String,
        nextEpisodeId: String?
    ) {
        // When signed out or when content is null, this returns without reading.
        if (!appDatabase.isLoggedIn() || content == null) return
        val reference = getContentReference(content)

        reference?.let {
            reference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.value == null) {
                        // The app language is lowercased with the default locale before being
                        // handed to createFireContent.
                        val lang=prefManager.appLanguage?.lowercase(Locale.getDefault())
                        val fireContent = createFireContent(
                            content, watchedDuration = duration, status =  status, displaylanguage=lang
                        )
                        // On the new-record path nextEpisodeId replaces the objectid only when
                        // isNotNull accepts it.
                        nextEpisodeId?.let {
                            if (nextEpisodeId.isNotNull())
                                fireContent.id = nextEpisodeId
                        }
                        reference.setValue(fireContent.toMap())
                    } else {
                        try {
                            val fireContent = snapshot.getValue<FireContent>()
                            updateBasicInfo(fireContent, content)
                            fireContent?.let {
                                // Example: status "COMPLETED" with duration 1200 clears
                                // watchedDuration, while "INPROGRESS" with 1200 stores 1200. The
                                // new-record path above stores the duration whatever the status.
                                if (status == "COMPLETED")
                                    it.watchedDuration = null
                                else
                                    it.watchedDuration = duration
                                it.status = status
                                it.updatedAt = currentTime()
                                nextEpisodeId?.let { id -> it.id = id }
                                reference.updateChildren(it.toMap())
                            }

                        } catch (e: Exception) {

                        }
                    }
                }

                override fun onCancelled(error: DatabaseError) {}
            })
        }

    }

    /**
     * Sets the profile's like status for an item and keeps the shared counters in step by passing
     * the previous status to updateLikeDislikeCount.
     */
    fun updateLikeDislike(content: Content?, likeStatus: String) {
        if (!appDatabase.isLoggedIn() || content == null) return
        val reference = getContentReference(content)
        reference?.let {
            reference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.value == null) {
                        val lang=prefManager.appLanguage?.lowercase(Locale.getDefault())
                        val fireContent = createFireContent(
                            content, likeStatus,displaylanguage=lang
                        )
                        reference.setValue(fireContent.toMap())
                        // A new record has no earlier vote, so the previous status is given as
                        // "NONE".
                        updateLikeDislikeCount(content.objectid,likeStatus,"NONE")
                    } else {
                        try {
                            val fireContent = snapshot.getValue<FireContent>()
                            updateBasicInfo(fireContent, content)
                            fireContent?.also { it ->
                                updateLikeDislikeCount(content.objectid, likeStatus, it.likestatus ?: "NONE")
                                it.likestatus = likeStatus
                                reference.updateChildren(it.toMap())
                            }
                        } catch (e: Exception) {

                        }
                    }
                }

                override fun onCancelled(error: DatabaseError) {}
            })
        }
    }

    /**
     * Adjusts the shared counters at content/{contentId} by the change from previusStatus to
     * currentStatus, then rewrites the whole node with setValue. It does not check sign-in.
     */
    fun updateLikeDislikeCount(contentId: String,currentStatus: String,previusStatus: String) {
        val reference = contentReference(contentId)

        reference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A node that maps to null is seeded by createLikeDislike instead of being
                // adjusted.
                if (snapshot.getValue(FireContent::class.java) == null) {

                    createLikeDislike(currentStatus,reference)
                } else {
                    // The changes apply to the stored counts, which are written back.
                    val counts = snapshot.getValue(FireContentLikeDislike::class.java)
                    val like = counts?.like?.count ?: 0L
                    val dislike = counts?.dislike?.count ?: 0L
                    // Example: like 5 and dislike 2, with currentStatus LIKE and previous DISLIKE,
                    // give like 6 and dislike 1. A result at or below zero is replaced by
                    // handelMinusUpdate's default: 1 for the count just voted and 0 for the other.
                    if (currentStatus == "LIKE") {
                        val dislikeCount = if (previusStatus == "DISLIKE") -1L else 0L
                        reference.setValue(createFireLikeDislikeContent(handelMinusUpdate(like + 1,1),
                         handelMinusUpdate(dislike + dislikeCount,0)).toMap())
                    } else if (currentStatus == "DISLIKE") {
                        val likeCount = if (previusStatus == "LIKE") -1L else 0L
                        reference.setValue(createFireLikeDislikeContent(handelMinusUpdate(like + likeCount,0),
                        handelMinusUpdate(dislike + 1, 1)).toMap())
                    }else {
                        // Any other current status counts as withdrawing a vote. A previous
                        // DISLIKE lowers dislike by one; any other previous status, including
                        // NONE, lowers like by one. For example, like 0 gives -1, which is floored
                        // to 0.
                        val likeCount = if (previusStatus == "DISLIKE") 0L else -1L
                        val dislikeCount = if (previusStatus == "DISLIKE") -1L else 0L
                        reference.setValue(createFireLikeDislikeContent(handelMinusUpdate(like + likeCount,0),
                         handelMinusUpdate(dislike + dislikeCount, 0)).toMap())
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        })

    }

    /**
     * Wraps the two totals in Count objects for the shared node.
     */
    private fun createFireLikeDislikeContent(likeCount: Long,disLikeCount: Long)  =
        FireContentLikeDislike(Count(likeCount),Count(disLikeCount))

    /**
     * Seeds an empty node with a single vote. currentStatus is matched against the like and
     * dislike string resources uppercased in the default locale. Any value that matches neither,
     * such as NONE, writes nothing.
     */
    internal fun createLikeDislike(currentStatus: String,ref: DatabaseReference) {

        when (currentStatus) {
            context.getString(R.string.like).uppercase(Locale.getDefault()) -> {
                val fireLikeDislike = createFireLikeDislikeContent(1L,0L)
                ref.setValue(fireLikeDislike.toMap())

            }

            context.getString(R.string.dislike).uppercase(Locale.getDefault()) -> {
                val fireLikeDislike = createFireLikeDislikeContent(0L,1L)
                ref.setValue(fireLikeDislike.toMap())
            }
        }
    }
    /**
     * Floors a computed count: any value at or below zero becomes defulatValue, so (0, 1) gives 1
     * and (-1, 0) gives 0, while positive values pass through.
     */
    internal fun handelMinusUpdate(countNumber: Long,defulatValue: Int):Long{
        return if (countNumber <=0L) {
            defulatValue.toLong()
        }else{
            countNumber
        }
    }

    /**
     * Makes sure a profile record exists for the item. A missing one is created holding only the
     * id and the episode numbers; an existing one has its stored id refreshed and merged back.
     */
    fun updateSeriesBasicInformation(content: Content?) {
        if (appDatabase.isLoggedIn() && content != null) {
            val reference = getContentReference(content)
            reference?.let {
                reference.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onCancelled(error: DatabaseError) {

                    }

                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.value == null) {
                            val lang=prefManager.appLanguage?.lowercase(Locale.getDefault())
                            val fireContent = createFireContent(
                                content,
                                displaylanguage=lang
                            )
                            reference.setValue(fireContent.toMap())
                        } else {
                            try {
                                val newFireContent = snapshot.getValue<FireContent>()
                                updateBasicInfo(newFireContent, content)
                                newFireContent?.let {
                                    reference.updateChildren(it.toMap())
                                }

                            } catch (e: Exception) {

                            }
                        }

                    }

                })
            }
        }
    }

    /**
     * Watchlist
     * */
    fun updateWatchList(content: Content?, inWatchList: Boolean, listener: ((Boolean) -> Unit)? = null) {
        // When signed out or when content is null, this returns without calling listener.
        if (!appDatabase.isLoggedIn() || content == null) return
        val ref = getContentReference(content)
        ref?.let {
            ref.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.value == null) {
                        val lang=prefManager.appLanguage?.lowercase(Locale.getDefault())
                        val fireContent = createFireContent(
                            content,
                            isWatchList = inWatchList,
                            displaylanguage=lang
                        )
                        ref.setValue(fireContent.toMap())
                        // listener is called as soon as the write is issued, not when it
                        // completes.
                        listener?.invoke(inWatchList)
                    } else {
                        try {
                            val fireContent = snapshot.getValue<FireContent>()
                            updateBasicInfo(fireContent, content)
                            fireContent?.let {
                                it.inMyList = inWatchList
                                it.updatedAt = currentTime()
                                ref.updateChildren(it.toMap())
                            }
                            // It is also called when the stored record maps to null and nothing is
                            // written.
                            listener?.invoke(inWatchList)
                        } catch (e: Exception) {

                        }
                    }

                }

                override fun onCancelled(error: DatabaseError) {

                }
            }

            )
        }

    }

    /**
     * The per-profile node subscriber/{subscriberId}/{profileId}/content. It is rebuilt from
     * appDatabase on every call, so it follows profile switches.
     */
    private fun contentReference(): DatabaseReference {
        return subscriberReference().child("content")
    }

    /**
     * The shared node for one item, outside any subscriber, used for the like and dislike
     * counters.
     */
    private fun contentReference(contentId:String): DatabaseReference {
        return FirebaseDatabase.getInstance()
            .getReference("content").child(contentId)
    }

    private fun paymentReference(): DatabaseReference {
        return subscriberReference().child("payments")
    }

    /**
     * Topic names join the provider prefix directly to the value, with no separator.
     */
    private fun countryTopic() = getProvierSufix() + prefManager.countryCode

    /**
     * The device topic uses the device type reported for the application context.
     */
    private fun deviceTopic() = getProvierSufix() + getDeviceType(context)

    /**
     * Episodes are nested as content/{seriesId}/episodes/{episodeId}; everything else is stored as
     * content/{objectid}.
     */
    private fun getContentReference(content: Content?): DatabaseReference? {
        return if (appDatabase.isLoggedIn() && content != null) {
            if (isEpisode(content)) {
                val episodeId = content.objectid
                contentReference().child(content.seriesid!!).child("episodes").child(episodeId)
            } else
                contentReference().child(content.objectid)
        } else null
    }

    /**
     * The stored id becomes the node key and is dereferenced with !!, so fireContent.id must be
     * non-null here.
     */
    private fun getContentReference(fireContent: FireContent?): DatabaseReference? {
        return if (appDatabase.isLoggedIn() && fireContent != null) {
            if (isEpisode(fireContent)) {
                contentReference().child(fireContent.id!!).child("episodes")
                    .child(fireContent.id!!)
            } else {
                contentReference().child(fireContent.id!!)
            }

        } else null
    }

    /**
     * The prefix shared by every topic name built in this class.
     */
    private fun getProvierSufix() = "DishHome_A_"

    /**
     * Builds a map with the same keys in the same order, with each value passed through
     * clearWatchList and converted with toMap, ready for updateChildren.
     */
    private fun removeWatchList(map: Map<String, FireContent>): Map<String, Map<String, Any?>> {
        val newMap = LinkedHashMap<String, Map<String, Any?>>()
        map.entries.forEach {
            newMap[it.key] = it.value.clearWatchList().toMap()
        }
        return newMap
    }

    private fun subscribeBroadcastTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(getProvierSufix() + broadcast)
    }

    private fun subscribeDeviceOSTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(getProvierSufix() + deviceOS)
    }

    private fun subscribeDeviceTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(deviceTopic())
    }

    /**
     * Reads subscriberId and profileId at call time. Every caller of contentReference() in this
     * class checks isLoggedIn before reaching this.
     */
    private fun subscriberReference(): DatabaseReference {
        return FirebaseDatabase.getInstance()
            .getReference("subscriber").child(appDatabase.subscriberId)
            .child(appDatabase.profileId)

    }

    private fun unsubscribeBroadcastTopic() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(getProvierSufix() + broadcast)
    }

    private fun unsubscribeDeviceOSTopic() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(getProvierSufix() + deviceOS)
    }


    private fun unsubscribeDeviceTopic() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(deviceTopic())
    }


    /**
     * Only the id is copied from Content, so no other Content field reaches the stored record
     * through this path.
     */
    internal fun updateBasicInfo(
        fireContent: FireContent?,
        content: Content
    ) {
        fireContent?.let {
            it.id = content.objectid
        }
    }

    /**
     * Moves the device from the non-premium topic to the premium topic named in the app config. A
     * missing config or topic name skips that step, and nothing happens while notification_status
     * is false.
     */
    fun subscribeToPremiumTopic() {
        if (!prefManager.notification_status) return
        FirebaseMessaging.getInstance().apply {

            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.nonPremiumUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.premiumUsers?.let {
                subscribeToTopic(it)
            }

        }
    }

    /**
     * The reverse of subscribeToPremiumTopic: drops the premium topic and joins the non-premium
     * one.
     */
    fun subscribeToNonPremiumTopic() {
        if (!prefManager.notification_status) return
        FirebaseMessaging.getInstance().apply {

            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.premiumUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.nonPremiumUsers?.let {
                subscribeToTopic(it)
            }

        }
    }

    /**
     * The same swap for the next pair of config topics: joins banglaLinkUsers and drops
     * nonBanglaLinkUsers.
     */
    fun subscribeToBanglaLinkUsersTopic() {
        if (!prefManager.notification_status) return
        FirebaseMessaging.getInstance().apply {
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.banglaLinkUsers?.let {
                subscribeToTopic(it)
            }

            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.nonBanglaLinkUsers?.let {
                unsubscribeFromTopic(it)
            }

        }
    }

    /**
     * The reverse swap: drops banglaLinkUsers and joins nonBanglaLinkUsers.
     */
    fun subscribeToNonBanglaLinkUsersTopic() {
        if (!prefManager.notification_status) return
        FirebaseMessaging.getInstance().apply {

            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.banglaLinkUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.nonBanglaLinkUsers?.let {
                subscribeToTopic(it)
            }
        }
    }

    /**
     * Leaves the guest topic and joins the signed-in and all-users topics.
     */
    fun subscribeToSignInUsers() {
        if (!prefManager.notification_status) return
        FirebaseMessaging.getInstance().apply {
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.guestUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.signedInUsers?.let {
                subscribeToTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.allUsers?.let {
                subscribeToTopic(it)
            }
        }
    }
    /**
     * Puts the device in the guest and all-users topics and drops the four premium and user-group
     * topics. The signed-in topic is dropped only when isDelete is true, so a plain call keeps it.
     */
    fun subscribeToGuestuser(isDelete:Boolean=false) {
        if (!prefManager.notification_status) return
        FirebaseMessaging.getInstance().apply {
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.guestUsers?.let {
                subscribeToTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.allUsers?.let {
                subscribeToTopic(it)
            }
            if (isDelete) {
                prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.signedInUsers?.let {
                    unsubscribeFromTopic(it)
                }
            }

            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.premiumUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.nonPremiumUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.banglaLinkUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.nonBanglaLinkUsers?.let {
                unsubscribeFromTopic(it)
            }
        }
    }
    /**
     * Drops every configured group topic without checking notification_status. The device, OS,
     * broadcast, country, user and plan topics are not touched here.
     */
    fun unSubscribeFromAllTopics() {
        FirebaseMessaging.getInstance().apply {
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.guestUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.allUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.signedInUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.premiumUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.nonPremiumUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.banglaLinkUsers?.let {
                unsubscribeFromTopic(it)
            }
            prefManager.baseAppConfig?.configuration?.pushNotificationTopic?.nonBanglaLinkUsers?.let {
                unsubscribeFromTopic(it)
            }
        }
    }



}
