/*
 * Shows the user's watchlist: it asks WatchlistViewModel to fetch the list, collects its myList
 * flow, and splits the items by VType into movie, series and channel rows of PosterCard. A card's
 * remove callback stores the item id in showDeleteId, which opens a confirmation sheet, and the
 * top-bar delete icon sets showDeleteAllDialog, which opens a remove-all sheet. Confirming either
 * sheet calls removeFromMyList or removeAllFromMyList on the view model. When the list is empty,
 * an empty-state column replaces the rows, and its hint text depends on the subscriber's login
 * status.
 */
package com.android.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.R
import com.android.ui.bottomsheetviews.ExitAppBottomSheet
import com.android.ui.theme.Black6
import com.android.ui.theme.Gray10
import com.android.ui.theme.Gray6
import com.android.ui.theme.White
import com.android.ui.theme.getHomeBackground
import com.android.viewmodel.SubscriberViewModel
import com.android.viewmodel.WatchlistViewModel
import com.api.apiutils.isNotNull
import com.api.apiutils.toast
import com.api.model.BanglaContent
import com.api.model.VType
import com.api.model.baseConfig.Configuration

/**
 * Gets both view models from Hilt by default, so callers usually pass only navigation and the
 * click handler, which is forwarded unchanged to every PosterCard.
 */
@Composable
fun WatchlistScreen(
    navController: NavController,
    onItemClick: (BanglaContent) -> Unit,
    viewModel: WatchlistViewModel = hiltViewModel(),
    subscriberViewModel: SubscriberViewModel = hiltViewModel(),
) {
    val myListData by viewModel.myList.collectAsState()
    val apiError by viewModel.apiError.collectAsState()
    // Keyed on myListData, so each new list emitted by the view model rebuilds the three filters;
    // for example, a list holding movie, series and movie gives two movies, one series and no
    // channels, and the channel row is then skipped.
    val movieList by remember(myListData) { derivedStateOf { myListData.filter { it.vType == VType.MOVIES } } }
    val seriesList by remember(myListData) { derivedStateOf { myListData.filter { it.vType == VType.SERIES } } }
    val channelList by remember(myListData) { derivedStateOf { myListData.filter { it.vType == VType.CHANNELS } } }
    // True while the remove-all sheet is shown; it is cleared both on dismiss and before the
    // removal call.
    val showDeleteAllDialog = remember { mutableStateOf(false) }
    // Holds the id of the item waiting for confirmation; any non-empty value opens the single-item
    // sheet, and it is reset to empty whenever that sheet closes.
    val showDeleteId = remember { mutableStateOf("") }

    val context = LocalContext.current

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    MyListScreenText()
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            navController.popBackStack()
                        },
                    ) {
                        // Pops the back stack directly, so leaving this screen needs no extra
                        // state.
                        MyListBackIcon()
                    }
                },
                actions = {
                    if (myListData.isNotEmpty()) {
                        // The icon appears only when the list has items, so an empty watchlist
                        // never offers remove-all.
                        IconButton(onClick = {
                            showDeleteAllDialog.value = true
                        }) {
                            MyListDeleteIcon()
                        }
                    }

                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Black6,
                ),
            )
        },
        containerColor = getHomeBackground(subscriberViewModel.appColors)
    ) { paddingValues ->
        val scrollState = rememberScrollState()

        // Keyed on Unit, so the fetch runs once each time this content enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            viewModel.fetchWatchListContents()
        }

        // Even an empty list shows the top bar and can open the sheets below, because those sit
        // outside this branch.
        if (myListData.isNotEmpty()) {
            // The vertical scroll sits on the outer column and each LazyRow scrolls horizontally,
            // so the two scroll directions do not compete; the 60 dp bottom padding keeps the last
            // row clear of the bottom edge.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 60.dp)
                    .verticalScroll(scrollState),
            ) {
                if (movieList.isNotEmpty()) {
                    Text(stringResource(R.string.movies))
                    LazyRow(
                        contentPadding = PaddingValues(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // sharedImage is written onto the model during composition and is built
                        // from the id, the position in this row and a fixed suffix; for example,
                        // id 42 at index 0 gives "P_42_0_MYLIST".
                        itemsIndexed(movieList) { index, content ->
                            content.sharedImage = "P_${content.id}_${index}_MYLIST"
                            // The remembered lambda only writes an id into showDeleteId, so
                            // caching it per item slot is enough; a card whose content has a null
                            // id never opens the confirmation sheet.
                            PosterCard(
                                content,
                                onItemClick,
                                remember {
                                    { item: BanglaContent? ->
                                        item?.id?.let { id -> showDeleteId.value = id }
                                    }
                                },
                                false,
                                Configuration.LayoutDetails().default,
                            )
                        }
                    }
                }
                // The 16 dp spacer is tied to this row, not to the row above it, so it also
                // appears when there are no movies.
                if (seriesList.isNotEmpty()) {
                    Spacer(Modifier.height(16.dp))
                    Text(stringResource(R.string.series))
                    LazyRow(
                        contentPadding = PaddingValues(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        itemsIndexed(seriesList) { index, content ->
                            content.sharedImage = "P_${content.id}_${index}_MYLIST"
                            PosterCard(
                                content,
                                onItemClick,
                                remember {
                                    { item: BanglaContent? ->
                                        item?.id?.let { id -> showDeleteId.value = id }
                                    }
                                },
                                false,
                                Configuration.LayoutDetails().default,
                            )
                        }
                    }
                }
                if (channelList.isNotEmpty()) {
                    Spacer(Modifier.height(16.dp))
                    Text(stringResource(R.string.channels))
                    LazyRow(
                        contentPadding = PaddingValues(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        itemsIndexed(channelList) { index, content ->
                            content.sharedImage = "P_${content.id}_${index}_MYLIST"
                            // Channels pass true as the fourth argument where movie and series
                            // cards pass false.
                            PosterCard(
                                content,
                                onItemClick,
                                remember {
                                    { item: BanglaContent? ->
                                        item?.id?.let { id -> showDeleteId.value = id }
                                    }
                                },
                                true,
                                Configuration.LayoutDetails().default,
                            )
                        }
                    }
                }

                // The error toast lives inside the non-empty branch, so an error while the list is
                // empty shows no toast. It shows once for each new apiError.
                if (apiError.isNotNull()) {
                    LaunchedEffect(apiError) { context.toast(apiError?.reason.orEmpty()) }
                }

            }


        } else {
            // Shown whenever myListData is empty, including before the first fetch returns.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 60.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_empty_list),
                    contentDescription = "centered image"
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = stringResource(R.string.your_watchlist_is_empty),
                    color = Gray6,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(8.dp))
                // userLoginStatus is read during composition, so the hint is picked again on each
                // recomposition of this branch.
                Text(
                    text = if (subscriberViewModel.userLoginStatus()) {
                        stringResource(R.string.add_something_you_wish_to)
                    } else stringResource(R.string.please_login_and_add_something_you_wish_to),
                    color = Gray10,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 12.sp,
                    style = LocalTextStyle.current.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    ),
                )
            }

        }

        // Confirming hides the sheet first and then asks the view model to remove everything; the
        // icon vanishes once the collected list comes back empty.
        if (showDeleteAllDialog.value) {

            // The question text goes into reviewRating, the yes label into reviewHeader and the
            // cancel label into reviewMessage.
            ExitAppBottomSheet(reviewRating = stringResource(R.string.do_you_want_to_remove_all_from_my_list),
                reviewHeader = stringResource(R.string.yes),
                reviewMessage = stringResource(R.string.cancel),
                onDismiss = { showDeleteAllDialog.value = false },
                onExit = {
                    showDeleteAllDialog.value = false
                    viewModel.removeAllFromMyList()
                })

        }
        // This sheet and the remove-all sheet are independent, so both can be open if both flags
        // are set.
        if (showDeleteId.value.isNotEmpty()) {
            ExitAppBottomSheet(reviewRating = stringResource(R.string.are_you_sure_you_want_to_remove),
                reviewHeader = stringResource(R.string.yes),
                reviewMessage = stringResource(R.string.cancel),
                onDismiss = { showDeleteId.value = "" },
                onExit = {
                    if (myListData.size == 1) {
                        // When only one item remains, remove-all is used instead of a single
                        // removal; for example, a size of 1 calls removeAllFromMyList, and a size
                        // of 3 calls removeFromMyList with the stored id.
                        viewModel.removeAllFromMyList()
                    } else {
                        // The id is read here before the reset on the next step; reversing the
                        // order would pass an empty id.
                        viewModel.removeFromMyList(showDeleteId.value)
                    }
                    showDeleteId.value = ""
                })

        }


    }

}

/**
 * Title text of the top bar, drawn in white on the Black6 bar.
 */
@Composable
private fun MyListScreenText() {
    Text(text = stringResource(R.string.mylist), color = White)
}

/**
 * Back arrow drawn inside the navigation IconButton; it has no content description, so only the
 * button carries the click.
 */
@Composable
private fun MyListBackIcon() {
    Icon(painter = painterResource(R.drawable.ic_back), contentDescription = null, tint = White)
}

/**
 * Trash icon for the remove-all action, shown only while the list has items.
 */
@Composable
private fun MyListDeleteIcon() {
    Icon(painter = painterResource(R.drawable.ic_delete), contentDescription = null, tint = White)
}
