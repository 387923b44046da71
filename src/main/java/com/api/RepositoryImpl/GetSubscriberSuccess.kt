/*
 * Forwards a fetched Subscriber unchanged to the success callback given at construction.
 */
package com.api.RepositoryImpl

import com.api.model.subscriber.Subscriber

class GetSubscriberSuccess(private val success: (Subscriber) -> Unit) {
    suspend operator fun invoke(subscriber: Subscriber) = success.invoke(subscriber)
}
