/*
 * Holds a country's code and display name.
 */
package com.api.model.subscriber

data class CountryInformation(
    var CountryCode: String? = null,
    var CountryName:String?=null
)
