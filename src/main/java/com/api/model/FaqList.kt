/*
 * Groups FAQ entries under one titled section, read by Gson from faqtitle and faqdata.
 */
package com.api.model

import com.google.gson.annotations.SerializedName

data class FaqList(@SerializedName("faqtitle")
                   val faqtitle: String,
                   @SerializedName("faqdata")
                   val faqdata: ArrayList<Faq>)
