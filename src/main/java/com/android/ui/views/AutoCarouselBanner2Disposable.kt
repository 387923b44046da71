/*
 * Releases carousel Firestore listeners and clears cached content when the enclosing disposable
 * effect leaves composition.
 */
package com.android.ui.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.google.firebase.firestore.ListenerRegistration

class AutoCarouselBanner2Disposable(
    private val listenerRegistrations: SnapshotStateMap<*, ListenerRegistration?>,
    private val firestoreContentMap: SnapshotStateMap<*, *>,
) : DisposableEffectResult {
    override fun dispose() {
        // Remove listeners before clearing, or the handles are lost and the listeners keep
        // running.
        listenerRegistrations.values.forEach { it?.remove() }
        listenerRegistrations.clear()
        firestoreContentMap.clear()
    }
}
