/*
 * Reads a snapshot as a map of contents and sends the callback one flattened list: each content
 * followed by its episodesList, all sorted by updatedAt with the newest first.
 */
package com.android.firebase

import com.android.viewdatamodel.firebase.FireContent
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener

class FireContentChildEventListener(
    private val listener: (List<FireContent>) -> Unit
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        try {
            if (snapshot.value != null) {
                snapshot.getValue(object : GenericTypeIndicator<Map<String, FireContent>>() {})?.values
                    ?.toList(
                    )?.takeIf { it.isNotEmpty() }?.let {
                        val episodeList = arrayListOf<FireContent>()
                        for (content in it) {
                            val list = mutableListOf(content)
                            list.addAll(content.episodesList)

                            episodeList.addAll(list)
                        }
                        listener(episodeList.sortedByDescending { it.updatedAt })
                    }
            }
        } catch (e: Exception) {
            // Malformed data is ignored
        }
    }

    override fun onCancelled(p0: DatabaseError) {

    }
}
