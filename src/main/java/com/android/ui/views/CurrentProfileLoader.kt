/*
 * Sets a produceState holder's value once to the model's current profile, null included.
 */
package com.android.ui.views

import androidx.compose.runtime.ProduceStateScope
import com.android.viewmodel.SubscriberViewModel
import com.api.model.subscriber.Profile

suspend fun ProduceStateScope<Profile?>.loadCurrentProfile(model: SubscriberViewModel) {
    value = model.getCurrentProfile()
}
