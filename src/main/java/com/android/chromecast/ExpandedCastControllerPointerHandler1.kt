/*
 * Pointer input handler whose body returns at once, so it reacts to no pointer events.
 */
package com.android.chromecast

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object ExpandedCastControllerPointerHandler1 : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Empty
    }
}
