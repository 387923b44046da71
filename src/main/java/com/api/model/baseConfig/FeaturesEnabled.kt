/*
 * Immutable set of on/off feature flags.
 */
package com.api.model.baseConfig

/**
 * Every parameter defaults to false, so constructing it with no arguments switches all features
 * off.
 */
data class FeaturesEnabled(

    val newuserDirectSignup: Boolean = false,
    val dishUserDirectLogin: Boolean = false,
    val showAstonBandAd: Boolean = false,
    val showPlayPauseAd: Boolean = false,
    val showNextPrevChannel: Boolean = false,
    val showGenereChannels: Boolean = false,
    val attachCmcdFactory: Boolean = false,
    val showMastheadAds: Boolean = false,
    val showBannerAds: Boolean = false,
    val showVideoAds: Boolean = false
)
