/*
 * Holds payment details that Gson maps from JSON keys through @SerializedName, and carries them
 * between Android components as a Parcelable. writeToParcel writes every property in declaration
 * order, and CREATOR.createFromParcel reads them back in that same order into the constructor. A
 * parcel stores no field names, so the two sequences must stay aligned. paymentid is the only
 * non-string property, so it is written with a presence marker and then its value.
 */
package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter defaults to null, so GetPay() builds an empty instance that Gson or
 * the parcel reader can fill.
 */
data class GetPay(

    @SerializedName("subscriberid")
    var subscriberid: String? = null,
    @SerializedName("paymentid")
    var paymentid: Int? = null,
    @SerializedName("providerid")
    var providerid: String? = null,
    @SerializedName("amount")
    var amount: String? = null,
    @SerializedName("currency")
    var currency: String? = null,
    @SerializedName("gwprovider")
    var gwprovider: String? = null,
    @SerializedName("subscribername")
    var subscribername: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("mobileno")
    var mobileno: String? = null,
    @SerializedName("receipt")
    var receipt: String? = null,
    @SerializedName("transactionpurpose")
    var transactionpurpose: String? = null,
    @SerializedName("availabilityid")
    var availabilityid: String? = null,
    @SerializedName("transactionmode")
    var transactionmode: String? = null,
    @SerializedName("planid")
    var planid: String? = null,
    @SerializedName("recurringmode")
    var recurringmode: String? = null,
    @SerializedName("papInfo")
    var papInfo: String? = null,
    @SerializedName("oprKey")
    var oprKey: String? = null,
    @SerializedName("inskey")
    var inskey: String? = null,
    @SerializedName("bundle")
    var bundle: String? = null,
    @SerializedName("baseurl")
    var baseurl: String? = null,
    @SerializedName("successurl")
    var successurl: String? = null,
    @SerializedName("failurl")
    var failurl: String? = null,
    @SerializedName("merchantid")
    var merchantid: String? = null,
    @SerializedName("websitedomain")
    var websitedomain: String? = null,
    @SerializedName("paymentpage")
    var paymentpage: String? = null,
    var token: String? = null
) : ReferenceData() {

    // The write order here is the wire format, and each write must match the read at the same
    // position in createFromParcel. Adding or moving a field on one side only shifts every later
    // value into the wrong property. writeString accepts null, and readString returns it as null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subscriberid)
        // Nullable int: a 0 marker for null, otherwise a 1 marker followed by the value
        val id = paymentid
        // Copying the property to a local value lets the smart cast to Int work, because a var
        // property could change between the null check and the write.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(providerid)
        parcel.writeString(amount)
        parcel.writeString(currency)
        parcel.writeString(gwprovider)
        parcel.writeString(subscribername)
        parcel.writeString(email)
        parcel.writeString(mobileno)
        parcel.writeString(receipt)
        parcel.writeString(transactionpurpose)
        parcel.writeString(availabilityid)
        parcel.writeString(transactionmode)
        parcel.writeString(planid)
        parcel.writeString(recurringmode)
        parcel.writeString(papInfo)
        parcel.writeString(oprKey)
        parcel.writeString(inskey)
        parcel.writeString(bundle)
        parcel.writeString(baseurl)
        parcel.writeString(successurl)
        parcel.writeString(failurl)
        parcel.writeString(merchantid)
        parcel.writeString(websitedomain)
        parcel.writeString(paymentpage)
        // token has no @SerializedName, so Gson matches it by its property name, and it is
        // parcelled last.
        parcel.writeString(token)
    }

    // Returns 0 because none of the written values are file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android's Parcelable machinery looks this creator up as the static CREATOR field.
    companion object CREATOR : Parcelable.Creator<GetPay> {
        override fun createFromParcel(parcel: Parcel): GetPay {
            // The arguments are read by position. The first readInt is the marker that decides
            // whether a second readInt follows. For example, a 1 then 42 gives paymentid 42, while
            // a lone 0 gives null and the next read becomes providerid.
            return GetPay(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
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
         * Android uses this to size arrays when it unparcels several GetPay objects, and every
         * slot starts as null.
         */
        override fun newArray(size: Int): Array<GetPay?> {
            return arrayOfNulls(size)
        }
    }
}
