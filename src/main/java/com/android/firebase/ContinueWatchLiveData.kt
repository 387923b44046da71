/*
 * Exposes a continue-watching list as LiveData tagged with its position and listens to the
 * database reference only while observed. With a null reference it never emits.
 */
package com.android.firebase

import androidx.lifecycle.LiveData
import com.android.viewdatamodel.firebase.FireContent
import com.google.firebase.database.DatabaseReference

class ContinueWatchLiveData(
    private val position: Int,
    private val reference: DatabaseReference?
) : LiveData<Pair<Int, List<FireContent>>>() {
    private val listener = ContinueWatchEventListener {
        value = position to it
    }

    override fun onActive() {
        super.onActive()
        reference?.addValueEventListener(listener)
    }

    override fun onInactive() {
        super.onInactive()
        reference?.removeEventListener(listener)
    }

}
