/*
 * Sets a produceState holder once to the model's subscriber, null passing through unchanged.
 */
package com.android.ui.views

import androidx.compose.runtime.ProduceStateScope
import com.android.viewmodel.SubscriberViewModel
import com.api.model.subscriber.Subscriber

suspend fun ProduceStateScope<Subscriber?>.loadSubscriber(model: SubscriberViewModel) {
    value = model.getSubscriber()
}
