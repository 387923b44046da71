/*
 * Sets the PG rating on a stored profile and saves it, doing nothing if the id is unknown.
 */
package com.android.viewmodel

fun SubscriberViewModel.updatePgRating(profileId: String, pgRating: String) {
    val p = appDatabase.getProfileById(profileId) ?: return
    p.pgrating = pgRating
    appDatabase.updateProfile(p)
}
