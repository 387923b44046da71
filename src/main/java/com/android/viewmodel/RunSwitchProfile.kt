/*
 * Calls the success callback with the given subscriber, unchanged.
 */
package com.android.viewmodel

import com.api.model.subscriber.Subscriber

internal fun runSwitchProfile(
    success: (Subscriber) -> Unit,
    it: Subscriber,
) {
    success(it)
}
