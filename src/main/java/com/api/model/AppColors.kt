/*
 * Nullable color settings from JSON, where only the four annotated fields map to keys lacking the
 * Hex suffix.
 */
package com.api.model

import com.google.gson.annotations.SerializedName

data class AppColors(
    @SerializedName("gradient1") val gradient1Hex: String? = null,
    @SerializedName("gradient2") val gradient2Hex: String? = null,
    @SerializedName("gradient3") val gradient3Hex: String? = null,
    @SerializedName("fontColor") val fontColorHex: String? = null,
    val homeBg: String? = null,
    val bottomBarBg: String? = null,
    val topBarBg: String? = null,
    val drawerLayoutBg: String? = null,
    val cardBg: String? = null,
    val carouselLayout: String? =null
) {
    /**
     * Builds a new object and ignores this instance's values; nine colors are black and
     * carouselLayout is blank.
     */
    fun getDefaultColors(): AppColors {
        return AppColors(
            "#000000",
            "#000000",
            "#000000",
            "#000000",
            "#000000",
            "#000000",
            "#000000",
            "#000000",
            "#000000",
            ""
        )
    }
}
