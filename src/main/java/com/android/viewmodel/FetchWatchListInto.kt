/*
 * Fetches watch-list assets, copies watched durations from matching stored progress entries,
 * removes channel items, and offers the result, or an error, to the producer channel.
 */
package com.android.viewmodel

import com.android.viewdatamodel.firebase.FireContent
import com.api.model.BanglaContent
import com.api.model.ContentList
import com.api.model.VType
import com.api.network.Resource

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ContentViewModel.fetchWatchListInto(
	queryMap: Map<String, String>,
	scope: ProducerScope<Resource<ContentList>>,
	firebaseItemsAll: List<FireContent>,
) {
	try {
		val result = repo.fetchAssets(queryMap)
		if (result is Resource.Success) {
			val storedRecommendations: ArrayList<BanglaContent>? = result.data.list
			// An asset takes the first entry whose id or latest episode id equals its id; a null
			// duration becomes 0.
			storedRecommendations?.forEach { it: BanglaContent ->
				val item: FireContent? = firebaseItemsAll.find { firebaseData -> firebaseData.id == it.id || firebaseData.latestEpisodeId == it.id }
				if (item != null) {
					it.watchedDuration = item.watchedDuration ?: 0L
				}
			}
			result.data.list = ArrayList(storedRecommendations?.filter { it.vType != VType.CHANNELS } ?: emptyList())
		}
		scope.trySend(result)
	} catch (e: CancellationException) {
		// Rethrown so cancellation is not sent as an error.
		throw e
	} catch (e: Exception) {
		scope.trySend(Resource.Error(e.message, 0))
	}
}
