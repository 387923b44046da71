/*
 * Holds optional like and dislike Count values for one item, with a map of the non-null ones and a
 * Parcel layout. The Parcel constructor and writeToParcel each handle one presence flag per Count,
 * while Count encodes its own contents.
 */
package com.android.viewdatamodel.firebase

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.Exclude
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName

@IgnoreExtraProperties
data class FireContentLikeDislike (

    @field:PropertyName("like")
    var like: Count? = null,

    @field:PropertyName("dislike")
    var dislike: Count? = null
    ): Parcelable{

    /**
     * Reads like, then dislike. For each, a flag of 0 means null, and anything else means a Count
     * follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else Count.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else Count.CREATOR.createFromParcel(parcel) }
    )

    /**
     * Null counts are left out, so an object with only like set yields a one-entry map holding the
     * Count object itself.
     */
    @Exclude
    fun toMap(): Map<String, Any>{
        val map = hashMapOf<String, Any>()
        like?.let { map["like"] = it }
        dislike?.let { map["dislike"] = it }
        return map
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (like == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            like!!.writeToParcel(dest, flags)
        }
        if (dislike == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dislike!!.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<FireContentLikeDislike> {
        override fun createFromParcel(parcel: Parcel): FireContentLikeDislike {
            return FireContentLikeDislike(parcel)
        }

        override fun newArray(size: Int): Array<FireContentLikeDislike?> {
            return arrayOfNulls(size)
        }
    }
}
