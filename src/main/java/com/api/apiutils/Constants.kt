/*
 * Shared constants: mask length, download quality labels, and an engineering-notation pattern with
 * magnitude suffixes for view counts.
 */
package com.api.apiutils

const val MASK_CHAR_LENGTH = 3
const val ITEM_DOWNLOAD_VIDEO_SELECTION_QUALITY_FULL_HD = "Full HD"
const val ITEM_DOWNLOAD_VIDEO_SELECTION_QUALITY_HD = "HD"
const val ITEM_DOWNLOAD_VIDEO_SELECTION_QUALITY_LOW = "Low"
const val ITEM_DOWNLOAD_VIDEO_SELECTION_QUALITY_NONE = "None"
const val VIEW_COUNT_DECIMAL_FORMAT = "##0E0"
val suffix = arrayOf("", "k", "m", "b", "t")
