/*
 * Supplies the activity's default ViewModel provider factory, looked up on every invocation.
 */
package com.android

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SplashViewModelFactory4(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
