package com.api.model

/**
 * Strips one backslash, quote and bracket layer, then splits on commas. "[a, b]" gives "a" and "
 * b" with no trimming. An empty result gives one empty string.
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
 * Only non-null fields become entries, so absent fields send no key.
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
        // Only the first country is sent; first() throws if it is empty.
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

fun Plan?.ActualAmount(planCurrency: String): String {
    val amount = this?.amount
    val value = if (this != null && amount != null) {
        // The amount is in minor units, so 1999 gives 19.99.
        amount / 100.0
    } else {
        null
    }
    // A null plan or amount yields the currency followed by "null".
    return "$planCurrency $value"
}

fun Plan.getCancelledDate(): String {
    return ""
}

fun Plan?.isCancelled(): Boolean {
    return false
}

fun Plan?.isAlreadyPurchased(): Boolean {
    // A null plan counts as not purchased.
    return this != null && this.isPurchased
}

fun Plan.getPlanPicture(): String {
    // A missing picture gives an empty string.
    return picture.orEmpty()
}
