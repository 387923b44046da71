/*
 * Returns the activity's ViewModel store when invoked, tying ViewModel lifetime to the activity.
 */
package com.android

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SplashViewModelStore8(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
