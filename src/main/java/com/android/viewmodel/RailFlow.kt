/*
 * Returns a cold flow that, on collection, resolves the rail's URL against the portal base and
 * emits one repository result.
 */
package com.android.viewmodel

import com.api.model.ContentList
import com.api.model.screenConfig.Rail
import com.api.network.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun ContentViewModel.railFlow(section: Rail): Flow<Resource<ContentList>> = flow {
    val api = section.getApiUrl("https://storefront.streaming.example/portal/android-mobile/")
    emit(repo.fetchItems(api))
}
