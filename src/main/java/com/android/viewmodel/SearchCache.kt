/*
 * Holds accumulated search results, a page counter that starts at 1, and a more-pages flag.
 */
package com.android.viewmodel

import com.api.model.BanglaContent

data class SearchCache(
    val results: MutableList<BanglaContent> = mutableListOf(),
    var currentPage: Int = 1,
    var hasMore: Boolean = true
)
