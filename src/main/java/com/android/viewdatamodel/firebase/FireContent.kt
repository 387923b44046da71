/*
 * Holds viewing state for one content item, such as season and episode numbers, timestamps,
 * durations, like status and list membership, plus nested entries of the same type keyed by
 * string. The Parcel constructor and writeToParcel share one hand-written layout and must stay in
 * the same field order. toMap produces a partial field map for writing back.
 */
package com.android.viewdatamodel.firebase

import android.os.Parcel
import android.os.Parcelable
import com.api.apiutils.currentTime
import com.api.apiutils.isNotNull
import com.google.firebase.database.Exclude
import com.google.firebase.database.PropertyName
import com.google.gson.annotations.SerializedName

data class FireContent (

    @field:SerializedName("id")
    var id: String? = null,

    @field:PropertyName("seasonnum")
    var seasonNum: Int? = null,

    @field:PropertyName("episodeNum")
    var episodeNum: Int? = null,

    @field:PropertyName("updatedAt")
    var updatedAt: Long? = null,

    @field:PropertyName("status")
    var status: String? = null,

    @field:PropertyName("duration")
    var duration: Float? = null,

    @field:PropertyName("watchedDuration")
    var watchedDuration: Long? = null,

    @field:PropertyName("latestEpisodeId")
    var latestEpisodeId: String? = null,

    @field:PropertyName("likeStatus")
    var likestatus: String? = null,

    @field:PropertyName("inMyList")
    var inMyList: Boolean? = null,

    @field:PropertyName("episodes")
    var episodes: Map<String,FireContent>? = null,

    ) : Parcelable{

    /**
     * Reads fields in the order writeToParcel writes them. Strings are read directly. Each
     * nullable number or Boolean is an Int flag, followed by the value only when the flag is
     * nonzero. For example, seasonNum = 3 arrives as 1 then 3, while a null seasonNum is a single
     * 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readFloat() },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let {
            // Episodes arrive as a count followed by that many key and nested FireContent pairs,
            // each decoded recursively through CREATOR. LinkedHashMap keeps the written order.
            if (it == 0) null else {
                val size = parcel.readInt()
                val map = LinkedHashMap<String, FireContent>(size)
                repeat(size) { map[parcel.readString()!!] = CREATOR.createFromParcel(parcel) }
                map
            }
        })

    /**
     * Covers only id (stored under objectid), updatedAt, status, likestatus, inMyList,
     * watchedDuration and episodes. Other null fields are skipped, but the status and
     * watchedDuration keys are always present and hold null when unset.
     */
    @Exclude
    fun toMap(): Map<String, Any?>{
        val map = hashMapOf<String, Any?>()
        id?.let { map["objectid"] = it }
        updatedAt?.let { map["updatedAt"] = it }
        map["status"] = status
        likestatus?.let { map["likeStatus"] = it }
        inMyList?.let { map["inMyList"] = it }
        if(watchedDuration.isNotNull()) {
            map["watchedDuration"] = watchedDuration
        }else {
            map["watchedDuration"] = null
        }
        // Episode values are stored as FireContent objects, not converted with their own toMap.
        episodes?.let { map["episodes"] = it }

        return map
    }

    @get:Exclude
    val episodesList: List<FireContent> get() {
        return episodes?.values?.toList()?.sortedByDescending { it.updatedAt }?: listOf()
    }

    /**
     * Sets inMyList to false and stamps updatedAt. When episodes has entries, it is replaced with
     * an empty map. Returns this same mutated instance.
     */
    @Exclude
    fun clearWatchList(): FireContent{
        inMyList = false
        updatedAt = currentTime()
        if(!episodes.isNullOrEmpty()) {
            episodes!!.forEach{ it ->
            }
            episodes = mutableMapOf()
        }
        return this
    }



    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a flag before each nullable primitive, so inMyList true becomes 1,1 and false becomes
     * 1,0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (seasonNum == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(seasonNum!!)
        }
        if (episodeNum == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(episodeNum!!)
        }
        if (updatedAt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(updatedAt!!)
        }
        dest.writeString(status)
        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(duration!!)
        }
        if (watchedDuration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(watchedDuration!!)
        }
        dest.writeString(latestEpisodeId)
        dest.writeString(likestatus)
        if (inMyList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (inMyList!!) 1 else 0)
        }
        if (episodes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(episodes!!.size)
            // Each nested entry is written in place with no length of its own, so the reader must
            // decode it fully before reading the next key.
            episodes!!.forEach { key, value ->
                dest.writeString(key)
                value.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FireContent> {
        override fun createFromParcel(parcel: Parcel): FireContent {
            return FireContent(parcel)
        }

        override fun newArray(size: Int): Array<FireContent?> {
            return arrayOfNulls(size)
        }
    }
}
