/*
 * Lists the kinds of section a SectionData can be shown as.
 */
package com.android.ui.views

enum class SectionType { DefaultRow, LiveCircles, AutoCarousel, BannerAds,ContinueWatching,EPG }
