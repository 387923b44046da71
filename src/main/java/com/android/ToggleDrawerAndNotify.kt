/*
 * Flips the drawer-open state, then passes the new value to onDrawerOpenedListener.
 */
package com.android

import androidx.compose.runtime.MutableState

fun toggleDrawerAndNotify(isDrawerOpen: MutableState<Boolean>) {
    isDrawerOpen.value = !isDrawerOpen.value
    onDrawerOpenedListener.invoke(isDrawerOpen.value)
}
