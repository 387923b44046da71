/*
 * Carries gateway credential strings parsed from JSON by Gson and passed between components in a
 * Parcel. keyId is filled from either key_id or ApiPublicKey when reading JSON, and is always
 * written back as key_id.
 */
package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GWCredential(
    @SerializedName("AccessId") val accessId: String?,
    @SerializedName("SecretKey") val secretKey: String?,
    @SerializedName("key_id", alternate = ["ApiPublicKey"]) val keyId: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The order accessId, secretKey, keyId must match createFromParcel; Gateway calls this method
     * directly to embed the credential inline in its own parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(accessId)
        writeString(secretKey)
        writeString(keyId)
    }

    class Creator : Parcelable.Creator<GWCredential> {
        override fun createFromParcel(source: Parcel): GWCredential = GWCredential(
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<GWCredential?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GWCredential> = Creator()
    }
}
