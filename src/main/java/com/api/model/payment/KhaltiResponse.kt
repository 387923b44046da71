/*
 * Holds the reply from a payment gateway, with fields read from JSON by Gson under the
 * SerializedName keys, and lets the object travel between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order. createFromParcel reads them back in that same
 * order through the constructor's positional parameters, so the two methods must change together.
 * The two nullable Ints are written with a presence flag before the value. The class extends
 * ReferenceData, so an instance can be carried as PaymentInit's data.
 */
package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class KhaltiResponse(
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
    @SerializedName("pidx")
    var pidx: String? = null,
    @SerializedName("payment_url")
    var paymentUrl: String? = null,
    @SerializedName("expires_at")
    var expiresAt: String? = null,
    @SerializedName("expires_in")
    var expiresIn: Int? = null,
    @SerializedName("publicKey")
    var publicKey: String? = null,
    @SerializedName("environment")
    var environment: String? = null
) : ReferenceData(),
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subscriberid)
        // A nullable Int is written as the flag 1 followed by its value, or as the flag 0 alone
        // when it is null. For example, paymentid 42 writes 1 then 42, and null writes only 0.
        paymentid?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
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
        parcel.writeString(pidx)
        parcel.writeString(paymentUrl)
        parcel.writeString(expiresAt)
        // The same flag scheme applies to expiresIn, placed between expiresAt and publicKey to
        // match the slot the reader expects.
        expiresIn?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(publicKey)
        parcel.writeString(environment)
    }

    // Returns 0 because no special contents, such as file descriptors, are flagged.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up Parcelable creators through a static field named CREATOR, which is why the
    // companion carries this name.
    companion object CREATOR : Parcelable.Creator<KhaltiResponse> {
        override fun createFromParcel(parcel: Parcel): KhaltiResponse {
            // Arguments are read positionally in the exact write order. Adding, removing or
            // reordering a field in writeToParcel without the same change here shifts every later
            // value into the wrong parameter. Each Int slot reads its flag first and reads a
            // second int only when that flag is not 0.
            return KhaltiResponse(
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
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
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<KhaltiResponse?> {
            return arrayOfNulls(size)
        }
    }

}
