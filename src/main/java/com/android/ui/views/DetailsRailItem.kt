/*
 * Renders the details-screen body for whichever tab is selected. It reads the rails list and the
 * selected tab index from shared state and takes the rail at that index. The rail's type string
 * then picks the list to show. Trailers come from the current content, and the program guide gets
 * the content id, or an empty string when there is no content. Any other type falls through to the
 * related list, which gets both view models and wrapped callbacks.
 */
package com.android.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.android.viewmodel.ContentViewModel
import com.android.viewmodel.DetailsScreenViewModel
import com.api.model.BanglaContent
import com.api.model.Programmes
import com.api.model.screenConfig.Rails

/**
 * Tab content for the selected rail: trailers, program guide, or related rail.
 */
class DetailsRailItem(
    private val onRelatedClick: (BanglaContent) -> Unit,
    private val onPlay: (String, BanglaContent) -> Unit,
    private val download: (BanglaContent) -> Unit,
    private val detailsScreenViewModel: DetailsScreenViewModel,
    private val contentViewModel: ContentViewModel,
    private val railsState: State<Rails?>,
    private val selectedTabState: MutableIntState,
    private val contentState: MutableState<BanglaContent?>,
    private val episodeRailTitle: SnapshotStateMap<Int, String>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Missing rails or an out-of-range tab index gives a null type, which lands in the else
        // branch. Type strings must match exactly, so "trailer" in lowercase also goes to
        // RelatedList.
        when (railsState.value?.rail?.getOrNull(selectedTabState.intValue)?.type) {
            "Trailer" -> TrailerList(
                trailers = contentState.value?.trailers
            )
            "Program Guide" -> ProgramGuideList(
                onPlayOnTv = { _: Programmes -> },
                rail = railsState.value?.rail?.getOrNull(selectedTabState.intValue),
                cid = contentState.value?.id ?: ""
            )
            else -> {
                // The wrappers are remembered per original callback, so they are rebuilt only when
                // the caller passes a new function. Every play request sends the same fixed stream
                // URL along with the clicked content.
                RelatedList(
                    onRelatedClick = onRelatedClick,
                    rail = railsState.value?.rail?.getOrNull(selectedTabState.intValue),
                    onPlay = remember(onPlay) {
                        { content: BanglaContent ->
                            onPlay("https://live.example/hls/smil:channel_hd.smil/playlist.m3u8", content)
                        }
                    },
                    download = remember(download) {
                        { content: BanglaContent -> download(content) }
                    },
                    viewModel = detailsScreenViewModel,
                    onEpisodeClick = remember {
                        { index: Int, title: String ->
                            try {
                                // Empty titles are skipped, so an index keeps any title it was
                                // given earlier rather than being cleared; a repeated index
                                // overwrites the old title.
                                if (title.isNotEmpty()) {
                                    episodeRailTitle[index] = title
                                }
                            } catch (e: Exception) {
                            }
                        }
                    },
                    contentViewModel = contentViewModel
                )
            }
        }
    }
}
