/*
 * Calls the given success callback once, doing nothing else.
 */
package com.android.viewmodel

internal fun runSaveSuccess(
    success: () -> Unit,
) {
    success()
}
