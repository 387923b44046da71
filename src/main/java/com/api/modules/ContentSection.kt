package com.api.modules

import com.api.model.BanglaContent

/**
 * batchIndex and positionInBatch record where this section sat in the fetched API batches.
 */
data class ContentSection(
    val title: String,
    val url: String,
    val items: List<BanglaContent>,
    val batchIndex: Int,                          // Which API batch this came from
    val positionInBatch: Int,                     // Position within batch
    val showSection: Boolean,
    val layout: String,
    val sectionType: String,
    val sectionSubType: String,
    val apiPath: String,
    val basePath: String
)
