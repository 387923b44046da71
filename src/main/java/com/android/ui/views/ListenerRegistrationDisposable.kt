package com.android.ui.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.google.firebase.firestore.ListenerRegistration

/**
 * Cleanup for [DisposableEffect]: removes the Firestore listener and clears the stored registration.
 */
class ListenerRegistrationDisposable(
    private val listenerRegistration: MutableState<ListenerRegistration?>
) : DisposableEffectResult {
    /**
     * Calling this twice is harmless, because the second call finds null and removes nothing.
     */
    override fun dispose() {
        listenerRegistration.value?.remove()
        listenerRegistration.value = null
    }
}
