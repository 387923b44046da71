package com.android.viewmodel

/** Reads the logged-in flag from the app database.
 * @param this@checkLoginStatus SubscriberViewModel object
 */
internal suspend fun SubscriberViewModel.checkLoginStatus(): Boolean {
    // Runs on the caller's dispatcher; nothing here switches to IO.
    return appDatabase.isLoggedIn()
}
