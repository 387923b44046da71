/*
 * Offers an ads result to the producer's channel without suspending, ignoring whether the send
 * succeeded.
 */
package com.android.viewmodel

import com.api.model.ContentList
import com.api.network.Resource
import kotlinx.coroutines.channels.ProducerScope

internal fun ProducerScope<Resource<ContentList>>.sendAdsData(result: Resource<ContentList>) {
    try {
        trySend(result)
    } catch (e: Exception) {
    }
}
