/*
 * Turns a continue-watching snapshot into a list of in-progress items, newest first, and hands
 * that list to the callback. For a child that has episodes, only its most recently updated
 * in-progress episode is kept. A child without episodes is kept itself when its own status is in
 * progress. A null snapshot yields an empty list, and cancellation delivers nothing.
 */
package com.android.firebase

import com.android.viewdatamodel.firebase.FireContent
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener

class ContinueWatchEventListener(
    private val listener: (List<FireContent>) -> Unit
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        if (dataSnapshot.value != null) {
            val fireContentList = arrayListOf<FireContent>()
            dataSnapshot.children.forEach {
                try {
                    val fireContent = it.getValue(object : GenericTypeIndicator<FireContent>() {})
                    fireContent?.let { content ->
                        if (it.child("episodes").hasChildren()) {
                            content.episodes?.values
                                ?.filter { episode -> episode.status == "INPROGRESS" }
                                ?.sortedByDescending { episode -> episode.updatedAt }
                                ?.takeIf { episodeList -> episodeList.isNotEmpty() }
                                ?.let { episodeList -> fireContentList.add(episodeList.first()) }
                        } else if (content.status == "INPROGRESS") {
                            fireContentList.add(content)
                        }
                    }
                } catch (e: Exception) {
                    // Entries that fail to parse are skipped
                }
            }
            // Sorting across titles puts the most recently updated entry first.
            if (fireContentList.size > 1) {
                fireContentList.sortByDescending { it.updatedAt }
            }
            listener.invoke(fireContentList)
        } else listener.invoke(emptyList())
    }

    override fun onCancelled(snapshot: DatabaseError) {

    }
}
