/*
 * Rebuilds an EsewaConfiguration from a Parcel by reading environment, clientId and secretKey in
 * that order, which must match the order they were written; newArray returns an array of nulls.
 */
package com.dalbetra.esewapaymentsdk

import android.os.Parcel
import android.os.Parcelable

internal class EsewaConfigurationCreator : Parcelable.Creator<EsewaConfiguration> {
    override fun createFromParcel(parcel: Parcel): EsewaConfiguration {
        return EsewaConfiguration(
            environment = parcel.readString(),
            clientId = parcel.readString(),
            secretKey = parcel.readString()
        )
    }

    override fun newArray(size: Int): Array<EsewaConfiguration?> {
        return arrayOfNulls(size)
    }
}
