/*
 * Renders a full-screen grid for one rail's content, backed by ContentViewModel. SeeAllPage
 * collects railContentMap and requests the first load when the entry under "1" is missing or
 * empty. It shows a placeholder grid while the map is empty, then SeeAllGrid once that entry has
 * items. SeeAllGrid watches the last visible index; near the end, it increments a local page
 * counter and asks the model to append that page. The model's loading flag and hasMorePages state,
 * shared by both composables, decide whether a further request is sent.
 */
package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Button
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.android.ui.theme.black4
import com.android.viewmodel.ContentViewModel
import com.api.model.BanglaContent
import com.api.model.baseConfig.Configuration
import com.api.model.screenConfig.Rail

@Composable
fun SeeAllPage(
    rail: Rail?,
    onBack: () -> Unit,
    onItemClick: (BanglaContent) -> Unit,
    model: ContentViewModel = hiltViewModel(),
    onPlay: (String?, BanglaContent?) -> Unit,
) {
    // State
    val railMap by model.railContentMap.collectAsState()

    // Load once
    LaunchedEffect(Unit) {
        // The list shown here lives under key "1". LaunchedEffect(Unit) runs once per entry into
        // composition, so a map that already holds that list skips the request.
        if (railMap["1"].isNullOrEmpty()) {
            // The pagination check in SeeAllGrid reads this same flag before requesting more
            // pages.
            model.loading = false
            rail?.apiPath?.let {
                // The first request passes the unmodified apiPath with append false and page 0.
                // Nothing is requested when rail or its apiPath is null.
                model.loadSeeAllData(it, false, "", rail?.type, rail?.subType, rail?.apiPath, rail?.basePath, 0)
            }
        }
    }

    // UI
    Column(
        Modifier
            .fillMaxSize()
            .background(Color(0xFF0E0E0E))
            .systemBarsPadding()
    ) {
        // The title falls back to an empty string when rail is null.
        TopBarWithTitle(title = rail?.title ?: "", onBack = onBack) {}

        when {
            // Only a completely empty map shows the placeholder. A map holding other keys but no
            // "1" entry falls through to the else branch.
            railMap.isEmpty() -> SeeAllGridShimmer()

            else -> {
                val data = railMap["1"]
                // The if branch is empty, so a null or empty list leaves only the top bar on
                // screen.
                if (data.isNullOrEmpty())
                else
                   SeeAllGrid(
                        list = data,
                        onItemClick = onItemClick,
                        rail = rail,
                        model =  model,
                       onPlay = onPlay,
                       details = model.getLayoutData(rail?.layout)
                    )
            }
        }
    }
}

@Composable
fun TopBarWithTitle(
    title: String,
    onBack: () -> Unit,
    onCastClick: () -> Unit
) {
    // Both children are aligned inside one Box, so the title is centred on the full width rather
    // than on the space after the button.
    Box(
        Modifier
            .fillMaxWidth()
            .background(black4)
            .padding(horizontal = 8.dp, vertical = 5.dp)
    ) {
        IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
        }

        Text(
            title,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 18.sp,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

@Composable
private fun SeeAllGrid(
    list: List<BanglaContent>,
    onItemClick: (BanglaContent) -> Unit,
    rail: Rail?,
    model: ContentViewModel,
    onPlay: (String?, BanglaContent?) -> Unit,

    details : Configuration.LayoutDetails
) {
    val state = rememberLazyGridState()
    val hasMorePages by model.hasMorePages.collectAsState()
    // Circular is checked first, so a circular rail whose details say landscape still gets 4
    // columns.
    val columns = when {
        rail?.layout?.contains("circular") == true -> 4
        details.display == "landscape" -> 2
        else -> 3
    }

    // Padding is start, top, end, bottom; the 100 dp bottom value leaves room below the last row.
    val padding = PaddingValues(12.dp, 12.dp, 12.dp, 100.dp)
    // 🔥 Pagination Based on LazyVerticalGrid
    var page by remember { mutableStateOf(1) }

    LaunchedEffect(state) {
        snapshotFlow {
            // The flow emits when the last visible index changes, which happens as scrolling
            // reveals new rows; the index is null when nothing is visible.
            state.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }.collect { lastVisibleIndex ->

            val total = state.layoutInfo.totalItemsCount
            // Example: with 30 items, a last visible index of 27 or more counts as near.
            val near = lastVisibleIndex != null &&
                    lastVisibleIndex >= total - 3

            // A request is sent only when model.loading reads false, so repeated emissions during
            // one scroll do not each start a request. Page starts at 1, so the first request here
            // is for page 2.
            if (near && hasMorePages && !model.loading) {
                page++
                rail?.apiPath?.let { path ->
                    val nextUrl = path + (if (path.contains("?")) "&" else "?") + "page=$page"
                    // "/list?type=x" becomes "/list?type=x&page=2" and "/list" becomes
                    // "/list?page=2". Append is true and the page number is passed along.
                    model.loadSeeAllData(nextUrl, true, "",rail?.type,rail?.subType,rail?.apiPath,rail?.basePath,page) }
            }
        }
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier.fillMaxSize(),
        state = state,
        contentPadding = padding,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // sharedImage is overwritten with the id and grid position: id 42 at index 5 becomes
        // "P_42_5_SEEALL".
        itemsIndexed(list) { index, item ->
            item.sharedImage = "P_" + item.id + "_" + index + "_SEEALL"
            val isCircular = rail?.layout?.contains("circular") == true
            val isContinue = rail?.apiPath?.contains("continue") == true

            // Rails whose apiPath contains "continue" play directly, passing null as the first
            // argument; other rails open details. A null content is ignored on the details path.
            val click: (BanglaContent?) -> Unit = remember(rail, onPlay, onItemClick) {
                { content ->
                    if (rail?.apiPath?.contains("continue") == true) {
                        // DIRECT PLAY
                        onPlay(null, content)
                    } else {
                        // Details
                        content?.let { onItemClick(it) }
                    }
                }
            }
            // The circular flag is passed to PosterCard as isLive.
            PosterCard(
                banglaContent = item,
                onItemClick = click,
                onLongItemClick = {},
                isLive = isCircular,
                layoutDetails = details,
                isContinueWatching = isContinue
            )
        }

    }
}

@Composable
private fun SeeAllGridShimmer() {
    // Twelve empty cells in three fixed columns fill the screen while railContentMap is empty.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp, 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(12) {  }
    }
}

@Composable
private fun SeeAllError(
    msg: String,
    onRetry: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(msg, color = Color.White.copy(0.9f))
        Spacer(Modifier.height(12.dp))

        // A tap calls onRetry.
        Button(onClick = onRetry) {
            Text("Retry")
        }
    }
}
