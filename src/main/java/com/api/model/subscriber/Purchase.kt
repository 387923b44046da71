/*
 * Holds one purchase record as fourteen nullable strings, filled by Gson from the JSON keys named
 * in the annotations, and lets it travel between Android components as a Parcelable. writeToParcel
 * writes the fields in declaration order. Creator.createFromParcel reads them back by position, in
 * that same order, into the constructor, so the two sequences must change together. The static
 * CREATOR field is what Android uses to rebuild instances.
 */
package com.api.model.subscriber

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Purchase(
    @SerializedName("amount"                 ) val amount                 : String?,
    @SerializedName("availabilityid"         ) val availabilityId         : String?,
    @SerializedName("couponid"               ) val couponid               : String?,
    @SerializedName("created"                ) val created                : String?,
    @SerializedName("expiry"                 ) val expiry                 : String?,
    @SerializedName("initiatedby"            ) val initiatedBy            : String?,
    @SerializedName("invoiceid"              ) val invoiceId              : String?,
    @SerializedName("objectid"               ) val objectId               : String?,
    @SerializedName("paymentid"              ) val paymentId              : String?,
    @SerializedName("purchasestatus"         ) val purchaseStatus         : String?,
    @SerializedName("purchasetype"           ) val purchaseType           : String?,
    @SerializedName("subscriberid"           ) val subscriberId           : String?,
    @SerializedName("updatedby"              ) val updatedBy              : String?,
    @SerializedName("updatedon"              ) val updatedOn              : String?

    ) : Parcelable {

    /**
     * The write order here is the parcel layout, and writeString accepts null, so missing JSON
     * values survive the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(amount)
        dest.writeString(availabilityId)
        dest.writeString(couponid)
        dest.writeString(created)
        dest.writeString(expiry)
        dest.writeString(initiatedBy)
        dest.writeString(invoiceId)
        dest.writeString(objectId)
        dest.writeString(paymentId)
        dest.writeString(purchaseStatus)
        dest.writeString(purchaseType)
        dest.writeString(subscriberId)
        dest.writeString(updatedBy)
        dest.writeString(updatedOn)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Purchase> {
        /**
         * Reads by position only, so a skipped or reordered read shifts later values into the
         * wrong properties, for example couponid landing in availabilityId.
         */
        override fun createFromParcel(parcel: Parcel): Purchase {
            return Purchase(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Supplies the empty typed array that Android fills when it unparcels arrays of purchases.
         */
        override fun newArray(size: Int): Array<Purchase?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Purchase> = Creator()
    }
}
