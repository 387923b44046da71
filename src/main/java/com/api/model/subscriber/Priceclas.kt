/*
 * Holds a price entry as three nullable strings read from JSON, with price kept as text rather
 * than a Double, and parcels them so it can pass between Android components.
 */
package com.api.model.subscriber

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Priceclas(

	@field:SerializedName("currency")
	val currency: String?,

	@field:SerializedName("price")
	val price: String?,

	@field:SerializedName("priceclasstype")
	val priceclasstype: String?
) : Parcelable {
    /**
     * Parcel.writeString accepts null, so no presence flags are needed. The field order must match
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currency)
        dest.writeString(price)
        dest.writeString(priceclasstype)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Priceclas> = object : Parcelable.Creator<Priceclas> {

            override fun createFromParcel(parcel: Parcel): Priceclas {
                return Priceclas(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Priceclas?> {
                return arrayOfNulls(size)
            }
        }
    }
}
