/*
 * Holds two nullable parental-control flags as strings and lets them pass between Android
 * components in a Parcel; writeToParcel and the Creator must use the same field order.
 */
package com.api.model.parentalcontrol

import android.os.Parcel
import android.os.Parcelable

data class ParentalControlResponse(var isenabled: String? = null, var ispinset: String? = null
) : Parcelable{

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(isenabled)
        dest.writeString(ispinset)
    }

    class Creator : Parcelable.Creator<ParentalControlResponse> {
        /**
         * Reads the strings in write order, isenabled then ispinset; a null that was written comes
         * back as null.
         */
        override fun createFromParcel(source: Parcel): ParentalControlResponse = ParentalControlResponse(
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<ParentalControlResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParentalControlResponse> = Creator()
    }
}
