package com.dalbetra.esewapaymentsdk

import android.os.Parcel
import android.os.Parcelable

/**
 * The merchant's settings that the app hands to EsewaPaymentActivity in the extra
 * "com.esewa.android.sdk.config". environment is one of "test", "live", "local" or "IR"
 * (HttpUtils.buildBaseUrl). A missing value from the parcel reads as an empty string.
 */
class EsewaConfiguration(environment: String?, clientId: String?, secretKey: String?) : Parcelable {
    val environment: String = environment ?: ""
    val clientId: String = clientId ?: ""
    val secretKey: String = secretKey ?: ""

    override fun describeContents(): Int = 0

    // Written in the order EsewaConfigurationCreator reads.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(environment)
        parcel.writeString(clientId)
        parcel.writeString(secretKey)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EsewaConfiguration> = EsewaConfigurationCreator()
    }
}
