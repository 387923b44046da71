/*
 * Logs the user out on the server, then clears local session state: the stored subscriber, both
 * JWTs, availability checks and the Google sign-in.
 */
package com.android.viewmodel

import com.android.socialsignin.GoogleSignInContract

internal suspend fun SubscriberViewModel.logoutUserCleanup() {
    subscriberRepositoryImpl.logoutUser(
        { firebaseContract.unsubscribeTopic(appDatabase.subscriberId) },
        {},
    )
    appDatabase.deleteSubscriber()
    prefManager.sessionJWT = null
    prefManager.refreshJWT = null
    userAvailabilityCheck.clear()
    val googleSignInContract =
        GoogleSignInContract(context)
    googleSignInContract.signOut()
}
