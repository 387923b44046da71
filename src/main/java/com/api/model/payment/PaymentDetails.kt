/*
 * Holds a subscriber's credit balance, plan details and total amount as parsed by Gson, with
 * hand-written value equality, hashing and string form covering all five properties. The class is
 * open, so subclasses inherit this equality unless they override it.
 */
package com.api.model.payment

import com.google.gson.annotations.SerializedName

open class PaymentDetails (
        @SerializedName("creditbalance")
        var creditbalance: String? = null,
        @SerializedName("creditcurrency")
        var creditcurrency: String? = null,
        @SerializedName("plandetails")
        var plandetails: List<Plandetail>? = null,
        @SerializedName("subscriberid")
        var subscriberid: String? = null,
        @SerializedName("totalamount")
        var totalamount: Int? = null)
{
        /**
         * Two instances are equal only when all five properties match, with null matching null.
         * The plandetails lists are compared by the lists' own equals.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PaymentDetails) return false

                if (creditbalance != other.creditbalance) return false
                if (creditcurrency != other.creditcurrency) return false
                if (plandetails != other.plandetails) return false
                if (subscriberid != other.subscriberid) return false
                if (totalamount != other.totalamount) return false

                return true
        }

        override fun hashCode(): Int {
                // Each property's hash is folded in with the multiply-by-31 step, and a null
                // counts as 0. totalamount adds its Int value directly, so a total of 5 adds 5.
                var result = creditbalance?.hashCode() ?: 0
                result = 31 * result + (creditcurrency?.hashCode() ?: 0)
                result = 31 * result + (plandetails?.hashCode() ?: 0)
                result = 31 * result + (subscriberid?.hashCode() ?: 0)
                result = 31 * result + (totalamount ?: 0)
                return result
        }

        override fun toString(): String {
                return "PaymentDetails(creditbalance=$creditbalance, creditcurrency=$creditcurrency, plandetails=$plandetails, subscriberid=$subscriberid, totalamount=$totalamount)"
        }
}
