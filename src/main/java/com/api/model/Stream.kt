package com.api.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A stream entry of a region list or of the content being played. It carries no fields the app
 * reads, so it writes nothing into a parcel.
 */
class Stream() : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Stream> {
        override fun createFromParcel(parcel: Parcel): Stream {
            return Stream()
        }

        override fun newArray(size: Int): Array<Stream?> {
            return arrayOfNulls(size)
        }
    }
}
