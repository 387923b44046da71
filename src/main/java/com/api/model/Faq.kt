/*
 * Gson model of one FAQ entry, filled from the annotated JSON keys.
 */
package com.api.model

import com.google.gson.annotations.SerializedName

/**
 * Number, question and answer are required; flag and category have defaults only when built from
 * code.
 */
data class Faq(@SerializedName("faqno")
               val faqno: Int,
               @SerializedName("faqquestion")
               val faqquestion: String,
               @SerializedName("faqanswer")
               val faqanswer: String,
               @SerializedName("flag")
               var flag: Boolean =false,
               @SerializedName("category")
               var category :String? = "")
