/*
 * Carries the login step's account, balance and payment details between activities as a
 * Parcelable. writeToParcel flattens every field in constructor order, and the creator must read
 * back exactly that sequence, so adding, removing or reordering a field means changing both sides
 * together.
 */
package com.dalbetra.esewapaymentsdk.dto

import android.os.Parcel
import android.os.Parcelable
import com.dalbetra.esewapaymentsdk.LoginResponseDtoCreator

/**
 * What the login step hands to the confirmation screen (extra "loginResponse"), built by
 * LoginResponseParser in this field order. amount, statusCode and timeStamp are given fixed
 * values there ("", 0, 0L).
 */
class LoginResponseDto(
    val accountStatus: String?,
    val merchantAuthenticationToken: String?,
    val identifier: String?,
    val merchantName: String?,
    val userName: String?,
    val productName: String?,
    val amount: String?,
    val totalAmount: String?,
    val balance: String?,
    val lienBalance: String?,
    val usableBalance: String?,
    val productUniqueId: String?,
    val callbackUrl: String?,
    val cookie: String?,
    val statusCode: Int,
    val remember: Boolean,
    val charge: String?,
    val cashBack: String?,
    val properties: Map<String, String?>?,
    val timeStamp: Long
) : Parcelable {

    override fun describeContents(): Int = 0

    // Written in the order LoginResponseDtoCreator reads.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountStatus)
        parcel.writeString(merchantAuthenticationToken)
        parcel.writeString(identifier)
        parcel.writeString(merchantName)
        parcel.writeString(userName)
        parcel.writeString(productName)
        parcel.writeString(amount)
        parcel.writeString(totalAmount)
        parcel.writeString(balance)
        parcel.writeString(lienBalance)
        parcel.writeString(usableBalance)
        parcel.writeString(productUniqueId)
        parcel.writeString(callbackUrl)
        parcel.writeString(cookie)
        // Written as a plain int, so statusCode needs no null marker; remember follows as 1 for
        // true and 0 for false.
        parcel.writeInt(statusCode)
        parcel.writeInt(if (remember) 1 else 0)
        parcel.writeString(charge)
        parcel.writeString(cashBack)
        // A leading flag tells null from empty: null writes just 0, an empty map writes 1 then
        // size 0, and a map of "a" to "x" writes 1, 1, "a", "x"; values may be null, which
        // writeString accepts.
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
        // Comes last, after the variable-length properties block, so the reader reaches it only
        // after consuming every pair.
        parcel.writeLong(timeStamp)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginResponseDto> = LoginResponseDtoCreator()
    }
}
