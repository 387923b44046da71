/*
 * Fetches items for a fully built URL, returning the repository's resource unchanged.
 */
package com.android.viewmodel

import com.api.model.ContentList
import com.api.network.Resource

internal suspend fun ContentViewModel.fetchFirstSeasonResource(finalUrl: String): Resource<ContentList> {
	return repo.fetchItems(finalUrl)
}
