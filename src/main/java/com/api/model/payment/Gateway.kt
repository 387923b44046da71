/*
 * Describes one payment gateway parsed from JSON by Gson, with its credential, applicable plan
 * list and optional recurring choice, and flattens it to a Parcel. writeToParcel and
 * Creator.createFromParcel walk the fields in one fixed order, with the credential nested inline
 * through its own methods, so adding or reordering a field means changing both.
 */
package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable

import com.api.model.Choice
import com.google.gson.annotations.SerializedName

data class Gateway(
    @SerializedName("gatewayid") val gatewayid: String?,
    @SerializedName("gwcredential") val gwcredential: GWCredential,
    @SerializedName("gwdefault") val gwdefault: String?,
    @SerializedName("partialpayment") val partialpayment: String?,
    @SerializedName("recurringmode") val recurringMode: String? = null,
    @SerializedName("recurringsupport") val recurringSupport: String? = null,
    @SerializedName("ApplicaplePlanList") val applicablePlanList: List<String>?,
    @SerializedName("recurring") val recurring: Choice? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(gatewayid)
        // No presence marker is written, so gwcredential must be non-null here; the reader calls
        // GWCredential's creator at this same position.
        gwcredential.writeToParcel(this, flags)
        writeString(gwdefault)
        writeString(partialpayment)
        writeString(recurringMode)
        writeString(recurringSupport)
        // Parcel writes a null list as length -1, and createStringArrayList reads that back as
        // null.
        writeStringList(applicablePlanList)
        // Flag 0 means no recurring value; flag 1 is followed by the constant's name, which the
        // reader passes to Choice.valueOf.
        if (recurring == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(recurring.name)
        }
    }

    class Creator : Parcelable.Creator<Gateway> {
        override fun createFromParcel(source: Parcel): Gateway = Gateway(
            source.readString(),
            GWCredential.CREATOR.createFromParcel(source),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.createStringArrayList(),
            if (source.readInt() == 0) null else Choice.valueOf(source.readString()!!)
        )

        override fun newArray(size: Int): Array<Gateway?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Gateway> = Creator()
    }
}
