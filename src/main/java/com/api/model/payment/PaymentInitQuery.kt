/*
 * Builds the form fields of a payment start request. Constructor values are fixed, while the
 * setters fill in a subscription or a one-off purchase and return the same instance so calls can
 * be chained. toMap reads the current state, so it should be called after the setters. When both a
 * subscription and purchase info are set, the purchase values are written later and replace
 * amount, currency and availabilityid.
 */
package com.api.model.payment

class PaymentInitQuery (
        private var devicetype: String,
        private var transactionpurpose: String,
        private var transactionmode: String,
        private var couponid: String?,
        private val mobileNo: String?,
        private val original_transaction_id: String? = null,
        private var partialPayment: String? = null,
        private var offerPrice: String? = null,
        private var integrationtype: String? = null,
        private var redirecturl: String? = null,
        private var optrecurring: Boolean? = false
){

        private var subscription: Subscription? = null
        private var purchaseInfo: PurchaseInfo? = null

        fun setSubscription(subscription: Subscription?): PaymentInitQuery {
                this.subscription = subscription
                return this
        }

        fun setPartialPayment(partialPayment: String?): PaymentInitQuery {
                this.partialPayment = partialPayment
                return this
        }
        fun setOfferPrice(offerPrice: String?): PaymentInitQuery {
                this.offerPrice = offerPrice
                return this
        }

        fun setPurchaseInfo(purchaseInfo: PurchaseInfo?): PaymentInitQuery {
                this.purchaseInfo = purchaseInfo
                return this
        }

        /**
         * Each call builds a new map in which devicetype, transactionpurpose and transactionmode
         * are always present.
         */
        fun toMap(): Map<String, String> {
                val requestMap = mutableMapOf<String, String>(
                    "devicetype" to devicetype,
                    "transactionpurpose" to transactionpurpose,
                    "transactionmode" to transactionmode,
                    )
                // The coupon is sent only when couponid is neither null nor empty.
                if (!couponid.isNullOrEmpty()) requestMap["couponid"] = couponid!!
                if (subscription != null) {
                        if (partialPayment == "YES") {
                                if (!offerPrice.isNullOrEmpty()) {
                                        offerPrice?.let {
                                                // The text is parsed as a decimal, such as "99.5",
                                                // and truncated like the subscription amounts.
                                                requestMap["amount"] = it.toDouble().toInt().toString()
                                        }
                                } else {
                                        // This fallback differs from the non-partial branch only
                                        // in using finalamount, and a null value leaves amount out
                                        // of the map.
                                        subscription?.finalamount?.let {
                                                requestMap["amount"] = it.toInt().toString()
                                        }
                                }
                        } else {
                                if (!offerPrice.isNullOrEmpty()) {
                                        offerPrice?.let {
                                                requestMap["amount"] = it.toDouble().toInt().toString()
                                        }
                                } else {
                                        subscription?.amount?.let {
                                                requestMap["amount"] = it.toInt().toString()
                                        }
                                }
                        }
                        // These keys are added only for non-null subscription values.
                        subscription?.currency?.let { requestMap["currency"] = it }
                        subscription?.planid?.let { requestMap["planid"] = it }
                        subscription?.availabilityId?.let { requestMap["availabilityid"] = it }
                }
                if (purchaseInfo != null){
                        // This block runs after the subscription block, so its values overwrite
                        // the subscription's when both are set. A null finalAmount leaves any
                        // earlier amount in place.
                        purchaseInfo?.finalAmount?.let { requestMap["amount"] = it.toInt().toString() }
                        purchaseInfo?.currency?.let { requestMap["currency"] = it }

                        purchaseInfo?.objectId?.let{
                                requestMap["objectid"] = it
                        }
                        purchaseInfo?.priceClassId?.let{
                                requestMap["priceclassid"] = it
                        }
                        purchaseInfo?.availabilityId?.let { requestMap["availabilityid"] = it
                        }
                }
                // Optional fields are added only when they are not null, so an empty string is
                // still sent.
                mobileNo?.let { requestMap["mobileno"] = it }
                integrationtype?.let { requestMap["integrationtype"] = it  }
                redirecturl?.let { requestMap["redirecturl"] = it }
                original_transaction_id?.let { requestMap["original_transaction_id"] = it }
                // The key is sent as "true" only when optrecurring is true, and false or null
                // leaves it out.
                if(optrecurring == true) requestMap["optrecurring"] = "$optrecurring"
                return requestMap
        }
}
