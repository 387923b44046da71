/*
 * Chooses a rail's data source from its configuration, checking in order: continue-watching,
 * personalised, ads, then the generic rail endpoint.
 */
package com.android.viewmodel

import com.api.model.ContentList
import com.api.model.screenConfig.Rail
import com.api.network.Resource
import kotlinx.coroutines.flow.Flow

suspend fun ContentViewModel.fetchRailContentFlow(section: Rail): Flow<Resource<ContentList>> {
    // Both must hold; a null apiPath or basePath counts as no match.
    return if (section.apiPath?.contains("continue") == true &&
        section.basePath?.contains("firebase") == true
    ) {
        fetchWatchListContents()
    } else if (section.type == "personalised") {
        // A null apiPath is passed as an empty string.
        fetchRecommendations(section.apiPath ?: "", section.subType)
    } else if (section.type?.contains("ads") == true ||
        section.layout?.contains("adRail") == true
    ) {
        fetchAdsData(section)
    } else {
        railFlow(section)
    }
}
