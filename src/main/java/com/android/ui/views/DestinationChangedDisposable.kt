/*
 * Implements DisposableEffectResult: disposing it removes the given destination-changed listener
 * from the NavController, so it stops receiving callbacks.
 */
package com.android.ui.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

class DestinationChangedDisposable(val navController: NavController, val listener: NavController.OnDestinationChangedListener): DisposableEffectResult {
    override fun dispose() {navController.removeOnDestinationChangedListener(listener)}
}
