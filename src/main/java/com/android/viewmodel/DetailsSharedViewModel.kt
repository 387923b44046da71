/*
 * Holds content items and rails in memory, keyed by content id and rail title, so screens sharing
 * this view model can hand whole objects to each other by key.
 */
package com.android.viewmodel

import androidx.lifecycle.ViewModel
import com.api.model.BanglaContent
import com.api.model.screenConfig.Rail

class DetailsSharedViewModel : ViewModel() {
    private val map = LinkedHashMap<String?, BanglaContent?>()
    private val sectionMap = LinkedHashMap<String?, Rail?>()
    fun put(content: BanglaContent?) {
        map[content?.id] = content
    }

    operator fun get(id: String): BanglaContent? {
        return map[id]
    }

    fun putSectionData(content: Rail?) {
        sectionMap[content?.title] = content
    }

    fun getSectionData(title: String): Rail? {
        return sectionMap[title]
    }
}
