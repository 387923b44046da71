/*
 * Waits 50 ms, then opens the drawer by setting the state true.
 */
package com.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun openDrawerAfterDelay(isDrawerOpen: MutableState<Boolean>) {
    delay(50)
    isDrawerOpen.value = true
}
