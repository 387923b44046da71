/*
 * Loads paged EPG listings from the content repository and exposes the merged result, a loading
 * flag, a more-pages flag and an empty-result flag as state flows. loadNextEpgPage advances
 * currentPage and calls fetchEpgData, which appends each new page to the list gathered so far.
 * resetPagination clears that list, and a fetch runs it first when it is told the date changed. A
 * plain isFetching flag lets only one fetch run at a time, and finally clears it whatever the
 * outcome.
 */
package com.android.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.api.PrefManager
import com.api.model.BanglaContent
import com.api.model.ContentList
import com.api.model.Programmes
import com.api.network.ApiState
import com.api.repository.ContentRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EpgViewModel @Inject constructor(
    private val repo: ContentRepository,
    val prefManager: PrefManager
) : ViewModel() {

    /**
     * Holds the pages gathered so far; it is null until the first successful page arrives and
     * again after a reset.
     */
    private var mRelatedContentList: ContentList? = null
    private val _epgList = MutableStateFlow<ContentList?>(null)
    val epgList: StateFlow<ContentList?> = _epgList.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _hasMorePages = MutableStateFlow(true)
    val hasMorePages: StateFlow<Boolean> = _hasMorePages.asStateFlow()

    private val _noResultsFound = MutableStateFlow(false)
    val hasNoResults: StateFlow<Boolean> = _noResultsFound.asStateFlow()

    var currentPage = 1
        private set

    private var isFetching = false

    fun fetchEpgData(url: String, page: Int = 1, isNextPage: Boolean = false, dateChanged: Boolean = false) {
        // A call made while a fetch is still running is dropped, not queued.
        if (isFetching) return
        isFetching = true
        _isLoading.value = true

        viewModelScope.launch {
            try {
                if (dateChanged) resetPagination()
                val res = repo.getContentRelatedData(url, page.toString())

                if (res is ApiState.Success) {
                    val newContent = res.body

                    // An empty page ends paging, but only an empty first page counts as no
                    // results, so running out on page 3 still shows the earlier pages.
                    if (newContent.list.isNullOrEmpty()) {
                        _hasMorePages.value = false
                        if (page == 1) _noResultsFound.value = true
                    } else {
                        _noResultsFound.value = false
                        _hasMorePages.value = true
                        // Pages merge only for a next-page request when something is already held;
                        // otherwise the response replaces the list. Old items come first, and
                        // totalcount is taken from the newest response.
                        if (isNextPage && mRelatedContentList != null) {
                            val allEvents = mutableListOf<BanglaContent>().apply {
                                addAll(mRelatedContentList?.list ?: emptyList())
                                addAll(newContent.list ?: emptyList())
                            }

                            val allProgrammes = buildList<Programmes> {
                                addAll(mRelatedContentList?.programs ?: emptyList())
                                addAll(newContent.programs ?: emptyList())
                            }

                            mRelatedContentList = ContentList(
                                totalcount = newContent.totalcount,
                                list = ArrayList(allEvents),
                                programs = allProgrammes
                            )
                        } else {
                            mRelatedContentList = newContent
                        }
                        _epgList.value = mRelatedContentList
                    }
                } else if (res is ApiState.Fail) {
                    // A failed response stops paging, so loadNextEpgPage returns early until
                    // resetPagination sets the flag back to true.
                    _hasMorePages.value = false
                    Log.e("EpgViewModel", "EPG Fetch Failed: ${res.body}")
                }
            } catch (e: Exception) {
                Log.e("EpgViewModel", "fetchEpgData Exception: ${e.message}", e)
            } finally {
                _isLoading.value = false
                isFetching = false
            }
        }
    }

    fun loadNextEpgPage(baseUrl: String, selectedDate: String) {
        if (_isLoading.value || !_hasMorePages.value) return

        // currentPage moves on before the URL is built, so with currentPage 1 and a baseUrl ending
        // in ?date=x the request goes to ...?date=x&page=2; the & expects baseUrl to already carry
        // a query.
        currentPage++
        val pagedUrl = "$baseUrl&page=$currentPage"
        Log.d("EpgViewModel", "Loading next EPG page: $currentPage -> $pagedUrl")
        fetchEpgData(pagedUrl, currentPage, isNextPage = true)
    }

    fun resetPagination() {
        Log.d("EpgViewModel", "Resetting pagination state")
        currentPage = 1
        mRelatedContentList = null
        _epgList.value = null
        _hasMorePages.value = true
        _noResultsFound.value = false
    }


    fun checkChromeCastEnabled(): Boolean {
        return prefManager.baseAppConfig?.configuration?.chromecastEnabled == true
    }
}
