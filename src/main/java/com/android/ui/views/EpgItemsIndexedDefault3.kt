package com.android.ui.views

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.android.viewmodel.SubscriberViewModel
import com.api.PrefManager
import com.api.model.BanglaContent
import com.api.model.ContentList

import java.time.LocalDate

class EpgItemsIndexedDefault3(
    private val items: List<BanglaContent>,
    private val subscriberViewModel: SubscriberViewModel,
    private val onPlayClick: (Any?, Any?) -> Unit,
    private val playEpgProgram: (Any?, Any?, Any?) -> Unit,
    private val sharedHorizontalScrollState: ScrollState,
    private val selectedDate: MutableState<LocalDate>,
    private val prefManager: MutableState<PrefManager?>,
    private val epgList: State<ContentList?>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int
    ) {
        val localComposer = p3
        var localDirty = p4
        sourceInformation(localComposer, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        // Bits 0–2 record whether p1 changed (4) or not (2), filled in only when the caller left
        // them zero.
        if ((p4 and 6) == 0) localDirty =
            localDirty or if (localComposer.changed(p1)) 4 else 2
        // Bits 4–5 do the same for the index p2: 0x20 changed, 0x10 unchanged.
        if ((p4 and 0x30) == 0) localDirty =
            localDirty or if (localComposer.changed(p2)) 0x20 else 0x10
        // Masked flags equal 146 only when both parameters are flagged unchanged; then the
        // previous row is kept.
        if (localComposer.shouldExecute((localDirty and 0x93) != 146, localDirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(2039820996, localDirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            }
            // p2 must lie within items.
            val channel = items[p2]
            localComposer.startReplaceGroup(-801744055)
            sourceInformation(localComposer, "CP(1)*365@15198L550:EPGScreen.kt#vcg1kw")
            // Reading these State values here makes changes to them recompose this row.
            ChannelRowItem(
                channel,
                selectedDate.value,
                prefManager.value,
                subscriberViewModel,
                onPlayClick,
                playEpgProgram,
                epgList.value,
                sharedHorizontalScrollState,
                localComposer,
                0)
            // Closes the group opened above; the two must stay paired.
            localComposer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd();
            }
        } else {
            localComposer.skipToGroupEnd()
        }
    }
}
