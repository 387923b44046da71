/*
 * Loads the user's watchlist through fireStoreContract and turns each entry into one or more asset
 * ids. It then fetches full content for those ids from the content repository in batches,
 * publishing results through myList and failures through apiError as StateFlows. Each batch adds
 * its assets to one shared list and republishes it. So myList fills in stages instead of being set
 * once. The remove calls go straight to fireStoreContract, and only the bulk removal also clears
 * the local list.
 */
package com.android.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.firebase.FireStoreContract
import com.api.PrefManager
import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.database.AppDatabase
import com.api.database.UserAvailabilityCheck
import com.api.model.BanglaContent
import com.api.network.ApiError
import com.api.repository.ContentRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WatchlistViewModel @Inject internal constructor(
    private val prefManager: PrefManager,
    private val subscriberRepositoryImpl: SubscriberRepositoryImpl,
    @ApplicationContext private val context: Context,
    private val fireStoreContract: FireStoreContract,
    private val appDatabase: AppDatabase,
    private val userAvailabilityCheck: UserAvailabilityCheck,
    private val repo: ContentRepository
) : ViewModel() {

    /**
     * Backing flow for myList, written only by this class; during a fetch it is replaced once per
     * completed batch rather than once at the end.
     */
    private val _myList = MutableStateFlow<List<BanglaContent>>(emptyList())
    val myList: StateFlow<List<BanglaContent>> = _myList

    /**
     * Holds the latest error from any batch; a later failure overwrites an earlier one, and
     * nothing here resets it to null.
     */
    private val _apiError = MutableStateFlow<ApiError?>(null)
    val apiError: StateFlow<ApiError?> = _apiError

    // Fetch watchlist contents
    fun fetchWatchListContents() {
        viewModelScope.launch {
            fireStoreContract.getContents(
                { contents ->
                    val watchlistIds = mutableListOf<String>().apply {
                        // Each entry can contribute up to two ids, its own and the id of the first
                        // value its episodes map yields, so two entries that both have episodes
                        // produce four ids.
                        contents.forEach { watchListContent ->
                            watchListContent.id?.let { add(it) }
                            watchListContent.episodes?.values?.firstOrNull()?.id?.let { add(it) }
                        }
                    }

                    // Assets are requested in batches of 10 ids
                    val chunkedIds = watchlistIds.chunked(10)
                    val allAssets = mutableListOf<BanglaContent>()
                    // With no ids there are no batches, so this is the only path that clears the
                    // list; otherwise the previous list stays visible until the first batch
                    // returns.
                    if (chunkedIds.isEmpty()) _myList.value = emptyList()

                    // For example 23 ids give chunks of 10, 10 and 3, so three requests run
                    // independently and may finish in any order.
                    chunkedIds.forEach { chunk ->
                        val queryMap = mutableMapOf<String, String>().apply {
                            put("ids", chunk.joinToString(","))
                        }

                        // Each batch is launched on the IO dispatcher, so success callbacks from
                        // different batches can run at the same time on different threads.
                        CoroutineScope(Dispatchers.IO).launch {
                            repo.fetchAssetsFromIds(
                                queryMap,
                                success = { contents ->
                                    synchronized(allAssets) {
                                        // Locking allAssets serializes those concurrent callbacks
                                        // so addAll and the snapshot below cannot interleave; a
                                        // null list adds nothing.
                                        allAssets.addAll(contents.list ?: mutableListOf())

                                        // Publishes a copy so collectors never see the shared list
                                        // change underneath them; after the last batch it holds
                                        // every asset in arrival order.
                                        _myList.value = allAssets.toList()
                                    }
                                },
                                apiError = { error ->
                                    _apiError.value = error
                                }
                            )
                        }
                    }
                },
                true
            )
        }
    }

    // Remove content from watchlist
    fun removeFromMyList(objectId: String) {
        // Only the remote watchlist changes; myList keeps the item until fetchWatchListContents
        // runs again.
        fireStoreContract.removeFromMyList(objectId)
    }

    fun removeAllFromMyList() {
        fireStoreContract.removeAllFromMyList()
        // Unlike single removal, the local list is cleared at once instead of waiting for a
        // refetch.
        _myList.value = emptyList()
    }

}
