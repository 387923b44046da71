/*
 * Builds the search screen in Compose: a top bar with a debounced text field and a voice input
 * button, a row of category chips, and a two-column grid of results that pages as it scrolls.
 * SearchScreen2 collects the result list, paging flags and selected category from
 * DiscoverViewModel. Query changes from SearchTopBar reset the category to the first one and call
 * fetchTrendingData, and chip taps call it again with the tapped category's type. The grid's
 * LazyGridState is handed to the view model and read back, so the next build of the screen reuses
 * the same object and its scroll position. A snapshotFlow on the grid's last visible item calls
 * loadNextPage once the end is reached.
 */
package com.android.ui.views

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicNone
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.rememberAsyncImagePainter
import com.android.R
import com.android.customViews.EmptyStateView
import com.android.ui.theme.getBlack1
import com.android.ui.theme.getBlack6
import com.android.ui.theme.getGray3
import com.android.ui.theme.getGray4
import com.android.ui.theme.getHomeBackground
import com.android.utils.getDimensToDp
import com.android.viewmodel.DiscoverViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.BanglaContent
import com.api.model.baseConfig.SearchCategory
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import java.util.Locale

/**
 * Shows the chips in a horizontal lazy row and tracks the selected one as an index into chips,
 * with the first chip selected at the start; each chip's label is chosen with languageCode.
 */
@Composable
fun SearchCategoryRow(
    chips: List<SearchCategory>,
    modifier: Modifier = Modifier,
    onGenreClick: (SearchCategory) -> Unit,
    isPopular: Boolean? = false,
    languageCode: String? = "ENG"
) {
    // Plain remember rather than rememberSaveable, so the index goes back to 0 whenever the row
    // leaves and re-enters composition; SearchScreen2 relies on this through key(searchQuery).
    val selectedGenre = remember { mutableIntStateOf(0) }

    LazyRow(
        contentPadding = PaddingValues(horizontal = 4.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier,
    ) {
        // Only the index is passed on, so every item can compare it with the one shared
        // selectedGenre state to decide its highlight.
        itemsIndexed(chips) { index, _ ->
            SearchCategoryItem(
                chips,
                onGenreClick,
                selectedGenre,
                languageCode,
                index
            )
        }
    }
}


/** One category chip of [SearchCategoryRow]; highlighted while selectedGenre holds its index. */
@Composable
fun SearchCategoryItem(
    chips: List<SearchCategory>,
    onGenreClick: (SearchCategory) -> Unit,
    selectedGenre: androidx.compose.runtime.MutableIntState,
    languageCode: String?,
    index: Int
) {
    val chip = chips[index]
    val isSelected = selectedGenre.intValue == index
    // Label fallback order is the title for languageCode, then any title value, then the chip's
    // type; e.g. "ENG" missing from a map holding only "BN" shows the "BN" title, and an empty map
    // shows type.
    Text(
        text = chip.title[languageCode] ?: chip.title.values.firstOrNull() ?: chip.type,
        color = if (isSelected) Color.Black else getGray3(),
        fontSize = 13.sp,
        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(if (isSelected) getGray3() else getBlack1())
            .clickable {
                // The selection is written before the callback, so the highlight moves on this tap
                // while onGenreClick starts the fetch.
                selectedGenre.intValue = index
                onGenreClick(chip)
            }
            .padding(horizontal = 14.dp, vertical = 6.dp)
    )
}

/**
 * Search screen that combines the top bar, the category chips or the popular searches heading, and
 * either the result grid or an empty state, all driven by DiscoverViewModel flows.
 */
@Composable
fun SearchScreen2(
    onExit: () -> Unit,
    onItemClick: (BanglaContent) -> Unit,
    modifier: Modifier = Modifier,
    subscriberViewModel: SubscriberViewModel = hiltViewModel(),
    discoverViewModel: DiscoverViewModel = hiltViewModel(),
    query: String = ""
) {

    val context = LocalContext.current
    // rememberSaveable keeps the typed text across configuration changes; it starts from query,
    // which may already hold a term when the screen opens.
    var searchQuery = rememberSaveable { mutableStateOf(query) }
    // Set back to 1 before every fetch and passed as the first argument of fetchTrendingData and
    // nowhere else.
    val minCharToSearch = rememberSaveable { mutableIntStateOf(1) }
    val trendingData by discoverViewModel.trendingContent.collectAsState()
    val isLoadingNextPage by discoverViewModel.isLoadingNextPage.collectAsState()
    val hasMorePages by discoverViewModel.hasMorePages.collectAsState()
    val hasNoResult by discoverViewModel.hasNoResults.collectAsState()
    val selectedCategory by discoverViewModel.selectedCategory.collectAsState()

    // Each new query selects the first search category again and fetches with the empty-query
    // flag; first() throws if searchCategories is empty. The category type sent is read back from
    // selectedCategory after selectCategory runs, with "" when it is null.
    val handleOnValueChanged: (String) -> Unit = { query ->
        searchQuery.value = query
        // Reset selection to the first category
        discoverViewModel.selectCategory(discoverViewModel.searchCategories.first())
        minCharToSearch.intValue = 1
        discoverViewModel.fetchTrendingData(
            minCharToSearch.intValue,
            searchQuery.value.isEmpty(),
            query,
            discoverViewModel.selectedCategory.value?.type ?: ""
        )

    }
    // Keeps the current query and sends the tapped category's own type rather than reading it back
    // from selectedCategory.
    val handleOnCategoryClicked: (SearchCategory) -> Unit = { category ->
        discoverViewModel.selectCategory(category)
        minCharToSearch.intValue = 1
        discoverViewModel.fetchTrendingData(
            minCharToSearch.intValue,
            searchQuery.value.isEmpty(),
            searchQuery.value,
            category.type
        )

    }

    // Uses the view model's stored grid state when there is one, otherwise a new state scrolled to
    // item 0 at offset 0.
    val gridState = discoverViewModel.getLazyGridState() ?: LazyGridState(0, 0)
    // The state is stored on first composition and again on dispose, so getLazyGridState returns
    // this same object, with its scroll position, the next time the screen is built.
    DisposableEffect(Unit) {
        discoverViewModel.setLazyGridState(gridState)
        onDispose {
            discoverViewModel.setLazyGridState(gridState)
        }
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(getHomeBackground(subscriberViewModel.appColors)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clearing the field runs handleOnValueChanged with "", which fetches with the empty-query
        // flag set to true.
        SearchTopBar(
            query = searchQuery.value,
            onQueryChange = { handleOnValueChanged(it) },
            onClose = {
                handleOnValueChanged("")
            },
            onBackPressed = onExit
        )

        // Category chips for search results, otherwise the popular searches header
        if (trendingData?.isPopularSearch == false) {
            // Reached only when trendingData is non-null and isPopularSearch is false; a null
            // trendingData shows the popular searches heading.
            val searchCategories = discoverViewModel.searchCategories

            // Keyed on the query text, so each change rebuilds the row and its remembered
            // selection returns to index 0, in step with handleOnValueChanged picking the first
            // category.
            key(searchQuery.value) {
                SearchCategoryRow(
                    chips = searchCategories,
                    isPopular = true,
                    languageCode = subscriberViewModel.getAppLanguageCode(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    onGenreClick = { handleOnCategoryClicked(it) }
                )
            }
        } else Text(
            text = stringResource(id = R.string.popular_searches),
            modifier = Modifier.padding(16.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )



        // The empty state needs both a no-result flag and a non-empty query; with an empty query
        // the grid is always shown.
        if (hasNoResult && searchQuery.value.isNotEmpty()) {
            EmptyStateView(
                title = context.getString(R.string.no_result_found),
            )
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(start = 5.dp, top = 5.dp, end = 5.dp, bottom = 70.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // A null trendingData gives an empty grid, not an error.
                val list = trendingData?.list ?: emptyList()
                items(list) { item ->
                    SearchGridCard(item, onItemClick)
                }
            }


        }
    }
    // A query given on opening (a genre tag) is searched once the popular searches are in.
    LaunchedEffect(trendingData) {
        // Runs whenever trendingData changes; the isPopularSearch check means it fires only while
        // the popular searches list is on screen, not after other data arrives.
        if (searchQuery.value.isNotEmpty() && trendingData?.isPopularSearch == true) handleOnValueChanged(searchQuery.value)
    }
    // Keyed on trendingData as well as gridState, so the scroll watcher is restarted each time a
    // new list arrives.
    LaunchedEffect(gridState, trendingData) {
        // snapshotFlow emits again whenever the layout info read here changes, as a pair of the
        // last visible index (null when nothing is laid out) and the total item count.
        snapshotFlow {
            val lastVisible = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            lastVisible to gridState.layoutInfo.totalItemsCount
        }
            .distinctUntilChanged()
            .collect { (lastVisibleItem, totalItems) ->
                // Load the next page once the last item is visible
                if (lastVisibleItem != null && lastVisibleItem >= totalItems - 1 && hasMorePages && !isLoadingNextPage) {
                    // E.g. 20 items with index 19 visible gives 19 >= 19, so the next page is
                    // requested with the current query and category type, or "" without a
                    // category; distinctUntilChanged keeps the same pair from asking twice.
                    discoverViewModel.loadNextPage(searchQuery.value, selectedCategory?.type ?: "")
                }
            }
    }
}

/**
 * Produces "All" followed by each item's subType as text, so a null receiver gives just ["All"]
 * and a null subType becomes the text "null".
 */
private fun ArrayList<BanglaContent>?.getCategoryChips(): List<String> {
    val chips = mutableListOf<String>()
    chips.add("All")
    this?.forEach { item ->
        chips.add(item.subType.toString())
    }

    // distinct keeps the first occurrence of each value in order; subtypes A, B, A give All, A, B.
    return chips.distinct()
}


/**
 * Microphone button that starts or stops the platform SpeechRecognizer and passes the first
 * recognized phrase to onResult.
 */
@Composable
fun VoiceSearch(modifier: Modifier = Modifier, onResult: (String) -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    var isListening by remember { mutableStateOf(false) }

    // Created once while this composable stays in composition and destroyed by the
    // DisposableEffect below; the listener only reacts to errors and final results.
    val speechRecognizer = remember {
        SpeechRecognizer.createSpeechRecognizer(context).apply {
            setRecognitionListener(object : RecognitionListener {
                override fun onReadyForSpeech(params: Bundle?) {}
                override fun onBeginningOfSpeech() {}
                override fun onRmsChanged(rmsdB: Float) {}
                override fun onBufferReceived(buffer: ByteArray?) {}
                override fun onEndOfSpeech() {}
                override fun onError(error: Int) {
                    // Any error just clears the flag, so the next tap starts listening again.
                    isListening = false
                }
                override fun onResults(results: Bundle?) {
                    isListening = false
                    val matches =
                        results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    // With no matches, onResult is not called and the flag is simply cleared.
                    if (!matches.isNullOrEmpty()) {
                        onResult(matches[0]) // Pass the first recognized result back
                    }
                }

                override fun onPartialResults(partialResults: Bundle?) {}
                override fun onEvent(eventType: Int, params: Bundle?) {}
            })
        }
    }

    // The permission result is not read; the request exists only to ask for microphone access.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // Runs each time VoiceSearch enters composition; SearchTopBar shows it only while the text is
    // blank, so it can be asked again after the field is cleared.
    LaunchedEffect(Unit) {
        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    // isListening is set when this button is tapped and cleared when the recognizer returns a
    // result or an error.
    IconButton(
        onClick = {
            if (!isListening) {
                // Free-form recognition in the device's default locale, given as a language tag.
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                    putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                    )
                    putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
                }
                speechRecognizer.startListening(intent)
                isListening = true
            } else {
                // The flag is cleared at once here instead of waiting for a recognizer callback.
                speechRecognizer.stopListening()
                isListening = false
            }
        },
        modifier = modifier
            .background(getBlack1(), shape = CircleShape)
    ) {
        Icon(
            imageVector = if (isListening) Icons.Default.Mic else Icons.Default.MicNone,
            contentDescription = if (isListening) "Stop Voice Search" else "Start Voice Search",
            tint = getGray4()
        )
    }

    // destroy releases the recognizer when the button leaves composition; the same object must not
    // be used after this.
    DisposableEffect(Unit) {
        onDispose {
            speechRecognizer.destroy()
        }
    }
}


/**
 * Result card showing a 16:9 image, one line of title and, when present, one line of genres; a tap
 * passes the whole item to onItemClick.
 */
@Composable
fun SearchGridCard(
    item: BanglaContent,
    onItemClick: (BanglaContent) -> Unit,
    subscriberViewModel: SubscriberViewModel = hiltViewModel(),
) {
    Column(
        modifier = Modifier.clickable { onItemClick.invoke(item) },
    ) {
        // Picks the image stored for the "16:9" ratio and turns its path into a URL with getImage;
        // the path may be null when no such image exists.
        val imageUrl = subscriberViewModel.getImage(item.getImageBasedOnImageRatio("16:9")?.path)
        Image(
            painter =rememberAsyncImagePainter(imageUrl),
            contentDescription = null,
            modifier = responsiveCarouselPoster("LANDSCAPE")
                .clip(RoundedCornerShape(3.dp)),
            contentScale = ContentScale.Fit
        )
        // A null title shows as empty text so the card keeps its layout.
        Text(
            text = item.title ?: "",
            modifier = Modifier.padding(top = 3.dp),
            color = getGray3(),
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            style = TextStyle(
                lineHeight = 12.sp
            )
        )
        // Genres are joined with " . ", e.g. Drama and Action give "Drama . Action"; with null
        // genres the line is left out.
        item.genres?.joinToString(" . ")?.let { genres ->
            Text(
                text = genres,
                color = getGray4(),
                fontSize = 10.sp,
                maxLines = 1,
                style = TextStyle(
                    lineHeight = 11.sp
                )
            )
        }
    }
}

/**
 * Top bar that keeps its own copy of the text, sends it on after a pause in typing, and swaps
 * between a clear icon and voice search.
 */
@Composable
fun SearchTopBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onClose: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // Seeded from query only on first composition; later changes to query do not rewrite the
    // field.
    val queryState = remember { mutableStateOf(query) }
    val textValue = queryState.value
    // Milliseconds to wait after the last edit before sending the text.
    val debouncePeriod = 300L

    // Debounced search: only after more than two characters or when the text is cleared
    LaunchedEffect(textValue) {
        // Skips sending when the text equals what the caller passed in, so opening with a term
        // does not trigger a second search.
        if (query == queryState.value) return@LaunchedEffect
        // Each edit restarts this effect and cancels a pending delay, so only text left for 300 ms
        // is sent; "ab" is never sent, "abc" is, and "" is sent at once after the delay.
        if (queryState.value.length > 2 || queryState.value.isEmpty()) {
            delay(debouncePeriod)
            onQueryChange(queryState.value)
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(getDimensToDp(R.dimen.toolbar_height))
            .background(Color(0xFF181818))
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_back),
            contentDescription = "Back",
            modifier = Modifier
                .padding(start = 15.dp)
                .clickable(
                    onClick = {
                        onBackPressed()
                    }
                ),
            tint = Color.White
        )

        Spacer(modifier = Modifier.width(12.dp))

        // Typing only updates queryState; searching happens through the debounced effect above.
        TextField(
            value = queryState.value,
            onValueChange = { queryState.value = it },
            modifier = Modifier
                .weight(1f)
                .background(Color(0xFF1C1C1E), shape = RoundedCornerShape(10.dp)),
            textStyle = TextStyle(color = Color.White, fontSize = 12.sp),
            placeholder = { Text("Search") },
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = getBlack6(),
                unfocusedContainerColor = getBlack6(),
                disabledContainerColor = Color.DarkGray,
                cursorColor = Color.White,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            )
        )

        // isNotBlank means whitespace-only text still shows the microphone rather than the clear
        // icon.
        if (queryState.value.isNotBlank()) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "Clear",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clickable(onClick = {
                        queryState.value = ""
                        onClose()
                    }),
                tint = Color.White
            )
        } else {
            // Spoken text is put in queryState and goes straight to onQueryChange. It skips the
            // debounce and the length rule.
            VoiceSearch(onResult = { spokenText ->
                queryState.value = spokenText
                onQueryChange(spokenText)
            })
        }
    }
}
