/*
 * Keeps whether the login sheet is shown in Compose state, so any composable reading
 * isLoginSheetVisible recomposes when showLoginSheet or hideLoginSheet changes it.
 */
package com.android.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import javax.inject.Inject

@HiltViewModel
class GlobalSheetViewModel @Inject constructor() : ViewModel() {
    var isLoginSheetVisible by mutableStateOf(false)

    fun showLoginSheet() {
        isLoginSheetVisible = true
    }

    fun hideLoginSheet() {
        isLoginSheetVisible = false
    }
}
