/*
 * Holds three optional strings named portrait, landscape and square, which can be turned into a
 * map or written to a Parcel.
 */
package com.android.viewdatamodel.firebase

import android.os.Parcel
import android.os.Parcelable

class FirePoster(
    val portrait: String? = null,
    val landscape: String? = null,
    val square: String? = null
) : Parcelable {
    /**
     * Keys appear only for non-null values, so a poster with just square gives a one-entry map.
     */
    fun toMap(): Map<String, String>{
        val map = hashMapOf<String, String>()
        portrait?.let { map["portrait"] = it }
        landscape?.let { map["landscape"] = it }
        square?.let { map["square"] = it }
        return map
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written without presence flags, and createFromParcel reads them back in this
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(portrait)
        dest.writeString(landscape)
        dest.writeString(square)
    }

    companion object CREATOR : Parcelable.Creator<FirePoster> {
        override fun createFromParcel(parcel: Parcel): FirePoster {
            return FirePoster(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<FirePoster?> {
            return arrayOfNulls(size)
        }
    }

}
