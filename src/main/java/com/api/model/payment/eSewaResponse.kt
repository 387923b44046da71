/*
 * Holds a payment gateway's response or request fields, which Gson maps from the snake-case or
 * lowercase JSON keys given in each SerializedName. The class also implements Parcelable so an
 * instance can travel inside an Android Intent or Bundle. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, one value each, with paymentid as the only one that
 * has a presence flag. Any new field has to be added at the same position in both.
 */
package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class eSewaResponse(
	@field:SerializedName("subscriberid")
	var subscriberid: String? = null,
	@field:SerializedName("paymentid")
	var paymentid: Int? = null,
	@field:SerializedName("providerid")
	var providerid: String? = null,
	@field:SerializedName("amount")
	var amount: String? = null,
	@field:SerializedName("currency")
	var currency: String? = null,
	@field:SerializedName("gwprovider")
	var gwprovider: String? = null,
	@field:SerializedName("subscribername")
	var subscribername: String? = null,
	@field:SerializedName("email")
	var email: String? = null,
	@field:SerializedName("mobileno")
	var mobileno: String? = null,
	@field:SerializedName("receipt")
	var receipt: String? = null,
	@field:SerializedName("transactionpurpose")
	var transactionpurpose: String? = null,
	@field:SerializedName("availabilityid")
	var availabilityid: String? = null,
	@field:SerializedName("transactionmode")
	var transactionmode: String? = null,
	@field:SerializedName("planid")
	var planid: String? = null,
	@field:SerializedName("recurringmode")
	var recurringmode: String? = null,
	@field:SerializedName("client_id")
	var clientId: String? = null,
	@field:SerializedName("client_secret")
	var clientSecret: String? = null,
	@field:SerializedName("callback_url")
	var callbackUrl: String? = null,
	@field:SerializedName("integrationtype")
	var integrationtype: String? = null,
	@field:SerializedName("environment")
	var environment: String? = null,
	var txnRefId: String? = null
) : ReferenceData(), Parcelable {
	// Rebuilds an instance by reading the 21 values in exactly the order writeToParcel emits them,
	// so every read lines up with its write.
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		// a leading 0 marks a null paymentid, otherwise 1 is followed by the value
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
		parcel.readString()
	) {
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(subscriberid)
		// Copying the mutable property into a local lets Kotlin smart-cast it to a non-null Int
		// for writeInt.
		val paymentid = this.paymentid
		if (paymentid == null) {
			// For example, a paymentid of 42 is written as 1 followed by 42, while null is written
			// as 0 alone.
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(paymentid)
		}
		dest.writeString(providerid)
		dest.writeString(amount)
		dest.writeString(currency)
		dest.writeString(gwprovider)
		dest.writeString(subscribername)
		dest.writeString(email)
		dest.writeString(mobileno)
		dest.writeString(receipt)
		dest.writeString(transactionpurpose)
		dest.writeString(availabilityid)
		dest.writeString(transactionmode)
		dest.writeString(planid)
		dest.writeString(recurringmode)
		dest.writeString(clientId)
		dest.writeString(clientSecret)
		dest.writeString(callbackUrl)
		dest.writeString(integrationtype)
		dest.writeString(environment)
		dest.writeString(txnRefId)
	}

	// Returning 0 declares that the parcel carries no file descriptors.
	override fun describeContents(): Int {
		return 0
	}

	// Android finds the unmarshaller through a static field named CREATOR, and a companion object
	// with this name provides that field.
	companion object CREATOR : Parcelable.Creator<eSewaResponse> {
		override fun createFromParcel(parcel: Parcel): eSewaResponse {
			return eSewaResponse(parcel)
		}

		/**
		 * Returns an array of nulls that the framework fills as it unmarshals each element.
		 */
		override fun newArray(size: Int): Array<eSewaResponse?> {
			return arrayOfNulls(size)
		}
	}
}
