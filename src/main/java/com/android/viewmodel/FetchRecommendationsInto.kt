/*
 * Fetches assets for the query map and offers the result to the producer channel, dropping any
 * exception silently.
 */
package com.android.viewmodel

import com.api.model.ContentList
import com.api.network.Resource

import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ContentViewModel.fetchRecommendationsInto(
	queryMap: Map<String, String>,
	scope: ProducerScope<Resource<ContentList>>,
) {
	try {
		val result = repo.fetchAssets(queryMap)
		scope.trySend(result)
	} catch (_: Exception) { }
}
