package com.dalbetra.esewapaymentsdk

import android.os.Parcel
import android.os.Parcelable

/**
 * What is being paid for, handed to EsewaPaymentActivity in the extra
 * "com.esewa.android.sdk.payment". properties are the merchant's extra values; the splash screen
 * replaces each value with its XOR/Base64 form before it goes on to the login screen.
 */
class EsewaPayment(
    val amount: String?,
    val productName: String?,
    val productUniqueId: String?,
    val callbackUrl: String?,
    var properties: MutableMap<String, String>?
) : Parcelable {

    override fun describeContents(): Int = 0

    // Written in the order EsewaPaymentCreator reads: four strings, a flag, then size and pairs.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(productName)
        parcel.writeString(productUniqueId)
        parcel.writeString(callbackUrl)
        val map = properties
        if (map == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(map.size)
            for ((key, value) in map) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EsewaPayment> = EsewaPaymentCreator()
    }
}
