package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable

/**
 * The gateway-specific "referencedata" of a payment init. PaymentDataDeserializer picks the
 * subclass from "gwprovider"; an unknown provider gives this base class, which parcels no fields.
 */
open class ReferenceData : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReferenceData> {
        override fun createFromParcel(parcel: Parcel): ReferenceData {
            return ReferenceData()
        }

        override fun newArray(size: Int): Array<ReferenceData?> {
            return arrayOfNulls(size)
        }
    }
}
