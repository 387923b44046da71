/*
 * AvailabilityData holds one availability record and can be carried across Android components as a
 * Parcelable. The parcel constructor reads fields in exactly the order writeToParcel writes them.
 * Nullable non-string values are written as a presence flag (0 or 1) followed by the value. Lists
 * of Stream and PriceClassDetail also carry a size count before their entries. createParams
 * flattens the set fields into a string map, and setCountry appends to the country list.
 */
package com.api.model.subscriber

import android.os.Parcel
import android.os.Parcelable
import com.api.apiutils.isNotNull
import com.api.model.Stream

data class AvailabilityData(
    var availabilityid: String ?= null,
    var availabilityname: String ?= null,
    var country: MutableList<String>?= null,
    var exclusionlist: MutableList<String>?= null,
    var devicetypelist: MutableList<String>?= null,
    var pricemodel: PriceModel?=null,
    var quality: String ?= null,
    var region: MutableList<Stream>?= null,
    var licenseduration: Int?=null,
    var accesstype: String ?= null,
    var description: String ?= null,
    var adcueid: String ?= null,
    var priceclassdetail: MutableList<PriceClassDetail> ?= null
):Parcelable{
    /**
     * Must mirror writeToParcel field for field; reordering either side shifts every later read
     * and corrupts the result.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.readInt().let { if (it== 0) null else PriceModel.valueOf(parcel.readString()!!) },
        parcel.readString(),
        parcel.readInt().let {if (it == 0 )null  else mutableListOf<Stream>().apply {
            // A flag of 1 is followed by the entry count, then each Stream is read through
            // Stream.CREATOR.
            val size= parcel.readInt()
            (0 until size).forEach {
                 Stream.CREATOR.createFromParcel(parcel).let { add(it) }
            } }},
        parcel.readInt().let { if (it==0)null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it==0)null else mutableListOf<PriceClassDetail>().apply {
            // Same layout as region; for example flag 1, size 2, then two PriceClassDetail
            // records.
            val size= parcel.readInt()
            (0 until size).forEach {add(PriceClassDetail.CREATOR.createFromParcel(parcel))}
        }}) {


    }

    /**
     * Appends to a copy of the current list, or to a new list if country is null, and returns this
     * for chaining. Blank input adds nothing but still replaces a null list with an empty one.
     */
    fun setCountry(country: String): AvailabilityData {
        var countryList = this.country?.toMutableList()?:mutableListOf<String>()
        if (country.isNotEmpty() && !country.isBlank()){
            countryList.add(country)
        }
        this.country = countryList
        return this
    }




    /**
     * Only non-null fields become entries, and each list sends only its first element, so country
     * ["US","CA"] gives country=US. devicetypelist is sent under the key "devicetype". region,
     * licenseduration, description, adcueid and priceclassdetail are never included.
     */
    fun createParams(): Map<String, String> = mutableMapOf<String, String>().apply {
        if (availabilityid.isNotNull()) this["availabilityid"] = availabilityid!!
        if (availabilityname.isNotNull()) this["availabilityname"] = availabilityname!!
        if(!country.isNullOrEmpty())this["country"] = country?.first()!!
        if(!exclusionlist.isNullOrEmpty())this["exclusionlist"] = exclusionlist?.first()!!
        if(!devicetypelist.isNullOrEmpty())this["devicetype"] = devicetypelist?.first()!!
        if (pricemodel.isNotNull()) this["pricemodel"] = pricemodel!!.name
        if (quality.isNotNull()) this["quality"] = quality!!
        if (accesstype.isNotNull()) this["accesstype"] = accesstype!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(availabilityid)
        parcel.writeString(availabilityname)
        parcel.writeStringList(country)
        parcel.writeStringList(exclusionlist)
        parcel.writeStringList(devicetypelist)
        // A null value writes only flag 0. Otherwise flag 1 is followed by the name, which the
        // constructor turns back into a PriceModel with valueOf.
        pricemodel.let { if (it==null) parcel.writeInt(0)else{ parcel.writeInt(1) ;parcel.writeString(it.name)}}

        parcel.writeString(quality)
        region.let {
            if (it==null) parcel.writeInt(0)
            else{parcel.writeInt(1);parcel.writeInt(it.size);it.forEach {stream: Stream ->  stream.writeToParcel(parcel,flags) } }
        }
        // Flag 1 is followed by the int, while flag 0 alone reads back as null.
        licenseduration.let { if (it==null) parcel.writeInt(0)else{ parcel.writeInt(1) ;parcel.writeInt(it)}}
        parcel.writeString(accesstype)
        parcel.writeString(description)
        parcel.writeString(adcueid)
        priceclassdetail.let { if (it==null) parcel.writeInt(0) else{parcel.writeInt(1);parcel.writeInt(it.size);it.forEach {data: PriceClassDetail ->  data.writeToParcel(parcel,flags)}} }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android's Parcelable mechanism looks up a static field of that name.
     */
    companion object CREATOR : Parcelable.Creator<AvailabilityData> {
        override fun createFromParcel(parcel: Parcel): AvailabilityData {
            return AvailabilityData(parcel)
        }

        override fun newArray(size: Int): Array<AvailabilityData?> {
            return arrayOfNulls(size)
        }
    }
}
