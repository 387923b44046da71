/*
 * Rebuilds EsewaPayment objects from a Parcel. Reads must follow the writer's exact order: four
 * strings, then a flag, then the optional properties map.
 */
package com.dalbetra.esewapaymentsdk

import android.os.Parcel
import android.os.Parcelable

class EsewaPaymentCreator : Parcelable.Creator<EsewaPayment> {
    override fun createFromParcel(parcel: Parcel): EsewaPayment {
        return EsewaPayment(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            // A zero flag marks a missing properties map; otherwise the size and key/value pairs follow
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val properties = HashMap<String?, String?>(size)
                // For example, flag 1 then size 2 reads four more strings as two key/value pairs;
                // a repeated key keeps its later value.
                repeat(size) {
                    properties[parcel.readString()] = parcel.readString()
                }
                @Suppress("UNCHECKED_CAST")
                properties as HashMap<String, String>
            }
        )
    }

    override fun newArray(size: Int): Array<EsewaPayment?> {
        return arrayOfNulls(size)
    }

}
