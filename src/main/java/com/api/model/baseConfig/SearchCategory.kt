/*
 * Pairs a type string with a mutable map of title strings.
 */
package com.api.model.baseConfig

data class SearchCategory(
    val title : MutableMap<String,String>,
    val type :String
)
