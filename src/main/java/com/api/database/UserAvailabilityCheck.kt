/*
 * Keeps one shared, injected record of the user's subscribed plans, purchases and availability
 * entries, and answers whether ads apply. Assigning either plans or purchases sets
 * isSubscriptionOrPurchaseCalled, and clear resets them. canPlayAds combines the plan list with
 * the availability list through isAdBasedPlan.
 */
package com.api.database

import com.api.model.Plan
import com.api.model.subscriber.AvailabilityData
import com.api.model.subscriber.PriceModel
import com.api.model.subscriber.Purchase

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserAvailabilityCheck @Inject constructor() {

    var subscribedPlan: List<Plan>? = null
        set(value) {
            field = value
            isSubscriptionOrPurchaseCalled = true
        }

    var purchaseList: List<Purchase>? = null
        set(value) {
            field = value
            isSubscriptionOrPurchaseCalled = true
        }

    var availability: List<AvailabilityData>? = null
        private set
    var acquisitionType: String? = null
    var isSubscriptionOrPurchaseCalled = false
    var isHomePageEventTriggered = false
    var isFromPlan = false

    fun clear() {
        subscribedPlan = null
        availability = null
        purchaseList = null
        // This must follow the two assignments above, because their setters set this flag back to
        // true.
        isSubscriptionOrPurchaseCalled = false
        isFromPlan = false
    }

    fun setAvailability(availabilityData: List<AvailabilityData>) {
        availability = availabilityData
    }

    /**
     * True only when some ADBASED availability's id appears in some subscribed plan's
     * availabilityset. For example, a plan set ["a1"] with an ADBASED entry "a1" gives true, while
     * null availability or null plans give false.
     */
    fun isAdBasedPlan(): Boolean {
        val pricemodel =
            availability?.find { it.pricemodel == PriceModel.ADBASED && it.availabilityid?.let { availabilityId ->
                subscribedPlan?.filterNotNull()
                ?.any { plan ->
                    plan.availabilityset?.contains(availabilityId) == true
                } } == true }?.pricemodel
        return pricemodel == PriceModel.ADBASED
    }

    fun isAdBasedAvailability(contentAvailability: String): Boolean {
        val pricemodel = availability?.find { data ->
            data.pricemodel == PriceModel.ADBASED && data.availabilityid?.let { availabilityId ->
                contentAvailability == availabilityId
            } == true
        }?.pricemodel
        return pricemodel == PriceModel.ADBASED
    }

    //Check if ad is applicable
    fun canPlayAds(): Boolean {
        // A null or empty plan list counts as ad-supported, so ads play before any plans are
        // assigned.
        return subscribedPlan.isNullOrEmpty() || isAdBasedPlan()
    }
}
