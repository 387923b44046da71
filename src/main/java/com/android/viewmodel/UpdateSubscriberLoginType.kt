/*
 * Clears the subscriber's picture and takes the login type from the stored subscriber before
 * passing both to updateSubscriberProfile.
 */
package com.android.viewmodel

import com.api.model.subscriber.Subscriber
import com.api.model.subscriber.UpdateSubscriber

suspend fun SubscriberViewModel.updateSubscriberLoginType(
    subscriber: Subscriber,
    body: UpdateSubscriber
) {
    subscriber.picture = null
    subscriber.loginType = appDatabase.getSubscriber()?.loginType
    updateSubscriberProfile(subscriber, body)

}
