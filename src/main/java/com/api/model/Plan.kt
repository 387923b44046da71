/*
 * Holds a subscription plan that Gson reads from JSON, with extension functions around it.
 * Annotated fields use the given JSON key, and the others use their property name. A filled Plan
 * works as a filter: the two parameter builders copy only its non-null fields into string maps,
 * and they send enums by constant name. The other helpers parse bracketed list strings, format the
 * amount and answer picture and purchase queries, and the nullable-receiver helpers return a value
 * even for a null plan.
 */
package com.api.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Plan(
    @SerializedName("planid")
    var planid: String? = null,

    @SerializedName("planname")
    var planname: String? = null,

    @SerializedName("plantype")
    var plantype: PlanType? = null,

    @SerializedName("category")
    var planCategory: PlanCategory? = null,


    @SerializedName("description")
    var description: String? = null,


    @SerializedName("amount")
    var amount: Int? = null,

    @SerializedName("currency")
    var currency: String? = null,


    @SerializedName("planinterval")
    var planinterval: PlanInterval? = null,


    @SerializedName("trialperioddays")
    var trialperioddays: String? = null,


    @SerializedName("country")
    var country: List<String>? = null,


    @SerializedName("region")
    var region: String? = null,


    @SerializedName("objectlist")
    var objectlist: String? = null,


    @SerializedName("maxselect")
    var maxselect: String? = null,


    @SerializedName("maxlimit")
    var maxlimit: String? = null,


    @SerializedName("resetallowed")
    var resetallowed: String? = null,


    @SerializedName("paymentoptions")
    var paymentoptions: List<String>? = null,


    @SerializedName("planstatus")
    var planStatus: PlanStatus? = null,


    @SerializedName("planstartdate")
    var planstartdate: Date? = null,


    @SerializedName("nextbilling")
    var nextbilling: Date? = null,


    @SerializedName("limitusage")
    var limitusage: String? = null,


    @SerializedName("renewtype")
    var renewtype: String? = null,


    @SerializedName("gracedate")
    var gracedate: Date? = null,

    var graceperiod: String? = null,

    var billbeforedays: String? = null,

    var exclusionlist: List<String>? = null,

    var plantag: String? = null,

    @SerializedName("billid")
    var billid: String? = null,
    var flag: Boolean = false,
    var isCancelable: Boolean = false,
    var isSelected: Boolean = false,

    @SerializedName("planlist")
    var planList: List<String>? = null,

    var availabilityset: List<String>? = null,

    @SerializedName("displaylanguage")
    var displayLanguage: String? = null,
    var quality: String? = null,
    var devicelimit: String? = null,
    var picture: String? = null,
    var subscriberid: String? = null,

    @SerializedName("paymentid")
    var paymentId: String? = null,
    var receipt: String? = null,

    @SerializedName("lastbillid")
    var lastbillId: String? = null,

    @SerializedName("couponid")
    var couponid: String? = null,

    @SerializedName("availabilityid")
    var availabilityId: String? = null,


    var gwprovider: String? = null,
    var subscriptionstatus: PlanStatus? = null,
    var isPurchased: Boolean = false,

    @SerializedName("clientcancancel")
    var clientcancancel: String? = null,

    @SerializedName("clientcanreactivate")
    var clientcanreactivate: String? = null,

    var features: List<String>? = null,
)

/**
 * Turns a bracketed, comma-separated string into a list. It strips, in this order, one leading and
 * one trailing backslash, then quote, then bracket, and then splits on commas; a null string gives
 * an empty list. For example, [a,b] wrapped in quotes first loses the quotes, then the brackets,
 * and gives a and b. Parts are not trimmed, so a space after a comma stays at the start of the
 * next item.
 */
fun String?.create(): List<String> {
    if (this == null) return listOf()
    return this.removePrefix("\\")
        .removeSuffix("\\")
        .removePrefix("\"")
        .removeSuffix("\"")
        .removePrefix("[")
        .removeSuffix("]").split(",")
}

/**
 * Builds the filter map for listing plans. A key is added only when its field is non-null,
 * category and plantype are sent by enum name, and country sends only the first entry of its list.
 */
fun Plan.createListPlanParams(): MutableMap<String, String> {
    val map = mutableMapOf<String, String>()
    this.planCategory?.let {
        map["category"] = it.name
    }
    this.plantype?.let {
        map["plantype"] = it.name
    }
    this.planname?.let {
        map["planname"] = it
    }
    this.region?.let {
        map["region"] = it
    }
    this.country?.let {
        // Calling first() on a country list that is empty rather than null throws
        // NoSuchElementException.
        map["country"] = it.first()
    }
    this.displayLanguage?.let {
        map["displaylanguage"] = it
    }
    this.quality?.let {
        map["quality"] = it
    }
    return map
}

/**
 * Builds the filter map for listing subscriptions with the same null-skipping pattern. Category,
 * plantype and planstatus are sent by enum name, and the subscriber id is added when it is set.
 */
fun Plan.createListSubscriptionParams(): MutableMap<String, String> {
    val map = mutableMapOf<String, String>()
    this.planCategory?.let {
        map["category"] = it.name
    }
    this.plantype?.let {
        map["plantype"] = it.name
    }
    this.planStatus?.let {
        map["planstatus"] = it.name
    }
    this.displayLanguage?.let {
        map["displaylanguage"] = it
    }
    this.subscriberid?.let {
        map["subscriberid"] = it
    }
    return map
}


fun Plan.calculateRemainingDays(): Int {
    return 0
}

/**
 * Puts the amount after the currency label passed in, not the plan's own currency field. The
 * amount is divided as a Double, so 2000 with INR gives "INR 20.0" and 1999 gives "INR 19.99".
 */
fun Plan?.ActualAmount(planCurrency: String): String {
    val amount = this?.amount
    val value = if (this != null && amount != null) {
        // The amount is in minor units, so 1999 gives 19.99.
        amount / 100.0
    } else {
        // When there is no plan or no amount, value stays null, so the text becomes the currency
        // followed by the word null.
        null
    }
    return "$planCurrency $value"
}

fun Plan.getCancelledDate(): String {
    return ""
}

fun Plan?.isCancelled(): Boolean {
    return false
}

/**
 * A null plan counts as not purchased; otherwise the isPurchased flag decides.
 */
fun Plan?.isAlreadyPurchased(): Boolean {
    return this != null && this.isPurchased
}

/**
 * Returns an empty string when no picture is set.
 */
fun Plan.getPlanPicture(): String {
    return picture.orEmpty()
}
