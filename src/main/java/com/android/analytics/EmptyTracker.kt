package com.android.analytics

/**
 * Tracker that reports nothing. FirebaseTracker hands the events it does not send itself to one.
 */
class EmptyTracker : Tracker
