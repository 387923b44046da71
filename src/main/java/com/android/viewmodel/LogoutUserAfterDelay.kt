/*
 * Starts logout cleanup on a separate IO coroutine, waits 500 ms, then calls success without
 * waiting for the cleanup to finish.
 */
package com.android.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun SubscriberViewModel.logoutUserAfterDelay(
    success: () -> Unit,
) {
    CoroutineScope(Dispatchers.IO).launch { logoutUserCleanup() }
    delay(500)
    success()
}
