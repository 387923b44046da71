/*
 * Keeps in-memory lookups shared between player screens: strings, content keyed by id, and offline
 * downloads keyed by request id. It also holds a single programme and a single entitlement stream.
 * A put with a key that is already present overwrites the old entry. A get with an unknown id
 * returns null.
 */
package com.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.media3.exoplayer.offline.Download

import com.api.model.BanglaContent
import com.api.model.Programmes
import com.api.model.entitlement.EntitlementStream

class PlayerSharedViewModel : ViewModel() {
    private val map = mutableMapOf<String?, String?>()
    private val contentMap = mutableMapOf<String?, BanglaContent?>()
    private val contentOfflineMap = mutableMapOf<String?, Download?>()
    private var programme : Programmes? = null
    var entitlementStream  : EntitlementStream? = null
    private set
    fun put(content : String?){
        // Each value is stored under itself as key, so get(id) returns id only if that same string
        // was put earlier.
        map[content] = content
    }
    fun get(id : String) : String?{
        return map[id]
    }

    fun putContent(content : BanglaContent?){
        // A null content or null id is stored under the null key, which getContent cannot reach
        // because it takes a non-null String.
        contentMap[content?.id] = content
    }

    fun putEntitlementStream(content : EntitlementStream?){
        entitlementStream = content
    }

    fun getContent(id: String): BanglaContent? {
        return contentMap[id]
    }

    fun putOfflineContent(content : Download?){
        // Downloads are keyed by their request id, so getOfflineContent expects that same id.
        contentOfflineMap.put(content?.request?.id, content)
    }

    fun getOfflineContent(id: String): Download? {
        return contentOfflineMap[id]
    }

    fun putProgramme(program: Programmes?){
        this.programme = program
    }
    fun getProgram()  = this.programme

}
