/*
 * Holds one content item from a database reference as LiveData, starting as null and listening
 * only while it has active observers. Each change replaces the value, or clears it when the node
 * is gone. A failed parse leaves the previous value in place.
 */
package com.android.firebase

import androidx.lifecycle.LiveData
import com.android.viewdatamodel.firebase.FireContent
import com.api.apiutils.isNotNull
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener

class FireContentLiveData(
    private val reference: DatabaseReference?,
    private val sortList: Boolean? = false
) : LiveData<FireContent>(null) {

    private val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            try {
                if (snapshot.value != null) {
                    val fireContent: FireContent? = snapshot.getValue(object : GenericTypeIndicator<FireContent>() {})
                    // With sortList true, episodes is rebuilt through toMap, whose LinkedHashMap
                    // keeps insertion order, so iterating it yields the most recently updated
                    // episode first.
                    if (sortList == true && fireContent?.episodes.isNotNull() && fireContent != null) fireContent.episodes =
                        fireContent.episodes?.toList()
                            ?.sortedByDescending { it.second.updatedAt }
                            ?.toMap()
                    value = fireContent
                } else {
                    value = null
                }
            } catch (e: Exception) {
                // Malformed data is ignored
            }
        }
        private fun compareDate(it: String) {

        }

        override fun onCancelled(p0: DatabaseError) {

        }


    }

    override fun onActive() {
        super.onActive()
        reference?.addValueEventListener(listener)
    }

    override fun onInactive() {
        super.onInactive()
        reference?.removeEventListener(listener)
    }

    companion object {
        /**
         * With a null reference no listener is attached, so the value stays null.
         */
        fun dummyData() = FireContentLiveData(null)
    }

}
