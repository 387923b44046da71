/*
 * Models one price entry that Gson parses from JSON and that passes between Android components as
 * a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order. Nullable price and priceclasstype are each preceded by an int flag, 0 for null and 1 for
 * present.
 */
package com.api.model.subscriber

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PriceClassDetail(

	@field:SerializedName("currency")
	val currency: String?,

	@field:SerializedName("price")
	val price: Double?,

	@field:SerializedName("priceclassid")
	val priceclassid: String?,

	@field:SerializedName("priceclassname")
	val priceclassname: String?,

	@field:SerializedName("priceclasstype")
	val priceclasstype: PriceClassType?
) : Parcelable {


    /**
     * Writes fields in constructor order. A null price writes only its 0 flag, so the reader skips
     * readDouble. The type is written as its enum constant name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currency)
        if (price == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(price)
        }
        dest.writeString(priceclassid)
        dest.writeString(priceclassname)
        if (priceclasstype == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(priceclasstype.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceClassDetail> = object : Parcelable.Creator<PriceClassDetail> {

            override fun createFromParcel(parcel: Parcel): PriceClassDetail {
                // Reads the flags where writeToParcel put them. A type name that matches no
                // PriceClassType constant makes valueOf throw.
                return PriceClassDetail(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt()!=0) PriceClassType.valueOf(parcel.readString()!!) else null
                )
            }

            override fun newArray(size: Int): Array<PriceClassDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
