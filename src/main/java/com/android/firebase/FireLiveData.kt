/*
 * Exposes a Firebase database location as lifecycle-aware LiveData: the listener is attached when
 * an observer becomes active and removed once none remain.
 */
package com.android.firebase

import androidx.lifecycle.LiveData
import com.android.viewdatamodel.firebase.FireContent
import com.google.firebase.database.DatabaseReference

class FireLiveData(private val reference: DatabaseReference?) : LiveData<List<FireContent>>(emptyList()) {

    private val eventListener = FireContentChildEventListener { list ->
        value = list
    }
    override fun onActive() {
        super.onActive()
        reference?.addValueEventListener(eventListener)
    }

    override fun onInactive() {
        super.onInactive()
        reference?.removeEventListener(eventListener)
    }

    companion object {
        private const val TAG = "FireLiveData"

        @JvmStatic
        fun dummyData(): FireLiveData {
            // A null reference makes both hooks no-ops, so observers only ever see the initial
            // empty list.
            return FireLiveData(null)
        }
    }

}
