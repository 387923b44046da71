/*
 * Wraps an optional count for Parcel transfer and for map-based writes. toMap leaves out the key
 * when count is null, and writeToParcel writes a flag int before the long so createFromParcel can
 * restore null; the read order has to match the write order.
 */
package com.android.viewdatamodel.firebase

import android.os.Parcel
import android.os.Parcelable

class Count(var count: Long?=null): Parcelable {
    fun toMap(): Map<String, Long?> {
        val result = HashMap<String, Long?>()
        count?.let {
            result["count"] = count
        }

        return  result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        count?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Count> {
        override fun createFromParcel(parcel: Parcel): Count {
           return Count(if (parcel.readInt() == 0) null else parcel.readLong())
        }

        override fun newArray(size: Int): Array<Count?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Count> = Creator()
    }

}
