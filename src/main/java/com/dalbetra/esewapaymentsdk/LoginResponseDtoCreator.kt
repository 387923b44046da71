/*
 * Rebuilds a LoginResponseDto from a Parcel by reading its values in a fixed order: fourteen
 * strings, an int, a boolean stored as an int, two strings, an optional string map and a long. The
 * reads must follow the exact order in which the values were written, or every later field is
 * misread.
 */
package com.dalbetra.esewapaymentsdk

import android.os.Parcel
import android.os.Parcelable
import com.dalbetra.esewapaymentsdk.dto.LoginResponseDto

class LoginResponseDtoCreator : Parcelable.Creator<LoginResponseDto> {
    override fun createFromParcel(parcel: Parcel): LoginResponseDto {
        return LoginResponseDto(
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
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                // Reached only when the presence flag is nonzero; a count follows, then that many
                // key and value string pairs.
                val size = parcel.readInt()
                val map = HashMap<String, String?>(
                    size
                )
                repeat(size) {
                    map.put(parcel.readString()!!, parcel.readString())
                }
                map
            },
            parcel.readLong()
        )
    }

    override fun newArray(size: Int): Array<LoginResponseDto?> {
        return arrayOfNulls<LoginResponseDto>(size)
    }
}
