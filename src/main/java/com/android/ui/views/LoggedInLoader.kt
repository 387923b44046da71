/*
 * Sets a produceState holder once to the model's logged-in flag.
 */
package com.android.ui.views

import androidx.compose.runtime.ProduceStateScope
import com.android.viewmodel.SubscriberViewModel

suspend fun ProduceStateScope<Boolean>.loadLoggedIn(model: SubscriberViewModel) {
    value = model.isLoggedIn()
}
