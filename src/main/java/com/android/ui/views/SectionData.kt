/*
 * Bundles one titled section of content items with its display settings and the paths its data can
 * be loaded from.
 */
package com.android.ui.views

import com.api.model.BanglaContent
import com.api.model.baseConfig.Configuration

/**
 * Only items and hasMore are var, so a section can start empty with hasMore true and be filled or
 * updated later.
 */
data class SectionData(
    val title: String,
    var items: List<BanglaContent> = emptyList(),
    val type: SectionType = SectionType.DefaultRow,
    val cardRatio: Float = 0.68f,
    val badgePink: Boolean = false,
    val showNewEpisodePill: Boolean = false,
    val url: String? = null,
    val layout:String? =null,
    val pageId:String? =null,
    val showSection:Boolean=false,
    val position:Int?=0,
    val sectionType:String?=null,
    val subType:String?=null,
    val apiPath:String?=null,
    val basePath:String?=null,
    val layoutDetails : Configuration.LayoutDetails = Configuration.LayoutDetails().default,
    var hasMore: Boolean=true,
)
