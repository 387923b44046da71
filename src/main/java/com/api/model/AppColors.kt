package com.api.model

data class AppColors(
    val gradient1: String? = null,
    val gradient2: String? = null,
    val gradient3: String? = null,
    val fontColor: String? = null,
    val homeBg: String? = null,
    val bottomBarBg: String? = null,
    val topBarBg: String? = null,
    val drawerLayoutBg: String? = null,
    val cardBg: String? = null,
    val carouselLayout: String? =null
) {
    /**
     * Ignores this instance. It returns black for every colour and an empty carouselLayout.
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
