package com.android.viewmodel

import com.api.model.screenConfig.Rail
import com.api.network.Resource

/**
 * Fetches one additional page of items for [rail] and appends them to [_railContentMap].
 *
 * @return `true` if the page returned at least one item; `false` otherwise.
 */
internal suspend fun ContentViewModel.loadNextPageContent(
	finalUrl: String, currentPage: Int, rail: Rail
): Boolean {
	// For example, "/x?a=1" gives "/x?a=1&page=2", and "/x" gives "/x?page=2".
	val separator = if (finalUrl.contains("?")) "&" else "?"
	val pageUrl = "$finalUrl${separator}page=$currentPage"
	val result = repo.fetchItems(pageUrl)

	val newItems = when (result) {
		is Resource.Success -> result.data.list ?: emptyList()
		else -> emptyList()
	}

	// Cleared before the next banner page is asked for: loadNextPage skips while it is set.
	loading = false
	if (newItems.isNotEmpty()) {
		val currentMap = _railContentMap.value.toMutableMap()
		// Rails without a title share the empty-string key.
		val existingItems = currentMap[rail.title ?: ""] ?: emptyList()
		currentMap[rail.title ?: ""] = existingItems + newItems
		_railContentMap.value = currentMap

		// This passes the following page number only after a non-empty page.
		loadPaginationIftheRailIsBanner(rail, currentPage + 1)
	}
	return newItems.isNotEmpty()
}
