/*
 * Replaces a produceState holder's list once with the profiles the model returns.
 */
package com.android.ui.views

import androidx.compose.runtime.ProduceStateScope
import com.android.viewmodel.SubscriberViewModel
import com.api.model.subscriber.Profile

suspend fun ProduceStateScope<List<Profile>>.loadProfileList(model: SubscriberViewModel) {
    value = model.getProfiles()
}
