/*
 * Appends the content id to a fixed play-now URL and returns the repository's details Resource
 * unchanged.
 */
package com.android.viewmodel

import com.api.model.BanglaContent
import com.api.network.Resource

internal suspend fun ContentViewModel.fetchContentDetailsResource(contentId: String): Resource<BanglaContent> {
    val url = "https://storefront.streaming.example/portal/android-mobile/rail/generic/play-now-a/$contentId"

    return repo.fetchContentDetails(url)
}
