/*
 * Draws a TV programme guide: a strip of dates, a header of 48 half-hour labels, and a lazy list
 * of channel rows whose programme blocks are sized by duration. EPGScreen owns the state: the
 * chosen date, a once-per-date fetch flag, a clock refreshed each minute and one ScrollState. It
 * hands that state to EPGScreenContent, which builds the header and rows. The header and every
 * channel row scroll sideways through that one ScrollState, so 140 dp means 30 minutes in every
 * row. Choosing a date clears the fetch flag and sets the date, which restarts EPGScreen's effect
 * so it requests page 1 for that day and scrolls to midnight or to the current time.
 */
package com.android.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import com.android.R
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.snapshotFlow
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import com.android.utils.getStartEndDateTimeUtcUrlEncoded
import com.android.viewmodel.EpgViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.PrefManager
import com.api.apiutils.convertEpochMillisToHHmma
import com.api.apiutils.getTitleForLanguage
import com.api.model.BanglaContent
import com.api.model.ContentList
import com.api.model.Programmes
import com.api.model.fillGapsInProgramsForDate
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onExit goes to EpgBackButton in the top bar; onPlayClick and playEpgProgram are passed down to
 * the channel list together with the shared scroll and date states.
 */
@Composable
fun EPGScreen(
    onPlayClick: (path: String, channel: BanglaContent) -> Unit,
    epgViewModel: EpgViewModel = hiltViewModel(),
    subscriberViewModel: SubscriberViewModel = hiltViewModel(),
    onExit: () -> Unit,
    playEpgProgram: (String, Programmes, BanglaContent) -> Unit,
) {
    // Builds the 48 header labels once. Index i starts at i / 2 hours, plus 30 minutes when i is
    // odd, so index 3 gives 1:30 to 2:00 AM. Index 47 ends at 12:00 AM because
    // LocalTime.plusMinutes wraps past midnight. The AM/PM marker follows the device locale.
    val timeSlots = remember {
        (0 until 48).map { index ->
            val hour = index / 2
            val minute = if (index % 2 == 0) 0 else 30
            val start = LocalTime.of(hour, minute)
            val end = start.plusMinutes(30)
            "${start.format(DateTimeFormatter.ofPattern("h:mma", Locale.getDefault()))} - ${end.format(DateTimeFormatter.ofPattern("h:mma", Locale.getDefault()))}"
        }
    }

    // Saved across recreation, since LocalDate is Serializable and fits in saved state. Only the
    // DateRow callback in EPGScreenContent changes it.
    val selectedDateState = rememberSaveable { mutableStateOf(LocalDate.now()) }
    val selectedDate by selectedDateState
    val epgListState = epgViewModel.epgList.collectAsState()
    val isLoadingState = epgViewModel.isLoading.collectAsState()
    val hasMoreState = epgViewModel.hasMorePages.collectAsState()
    val listState = rememberLazyListState()
    // The value is read only when epgViewModel changes and is wrapped in a state object so it can
    // be handed down like the other states.
    val prefManagerState = remember(epgViewModel) { mutableStateOf(epgViewModel.prefManager) }
    // The single horizontal scroll position shared by the header and every channel row; the date
    // effect and the live button both move it.
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Wall-clock time, refreshed by the loop below; currentSlotIndex and offsetWithinSlot are
    // derived from it.
    var now by remember { mutableStateOf(LocalTime.now()) }

    // Keyed on listState, so one collector lives as long as the screen. snapshotFlow emits a new
    // pair only when it differs from the previous one.
    LaunchedEffect(listState) {
        snapshotFlow {
            // This is null while no row is laid out, for example before the first page arrives.
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            val totalItems = listState.layoutInfo.totalItemsCount
            lastVisibleItem to totalItems
        }.collect(EpgPageCollector<Any>(epgViewModel, hasMoreState, isLoadingState, selectedDateState))
    }

    LaunchedEffect(Unit) {
        // The loop is not aligned to minute boundaries, so now can trail the real time by up to a
        // minute. It stops when EPGScreen leaves composition because delay is cancellable.
        while (true) {
            now = LocalTime.now()
            delay(60_000) // update every 1 minute
        }
    }

    // Item index for current time
    val currentSlotIndex = remember(now) {
        // Example: 10:47 is 647 minutes, and 647 / 30 = 21, the 10:30 slot. The largest possible
        // value is 1439 / 30 = 47, so coerceIn only guards the range.
        val minutesSinceMidnight = now.hour * 60 + now.minute
        (minutesSinceMidnight / 30).coerceIn(0, timeSlots.size - 1)
    }
    // Offset within the slot (0f to 1f)
    val offsetWithinSlot = remember(now, currentSlotIndex) {
        // Rebuilds the slot start from the index and measures minutes into it. At 10:47 the start
        // is 10:30, which is 17 minutes in, giving 17 / 30 ≈ 0.567. toMinutes truncates, so
        // seconds are dropped.
        val slotStartHour = currentSlotIndex / 2
        val slotStartMinute = if (currentSlotIndex % 2 == 0) 0 else 30
        val slotStartTime = LocalTime.of(slotStartHour, slotStartMinute)
        val minutesIntoSlot = Duration.between(slotStartTime, now).toMinutes()
        minutesIntoSlot / 30f
    }

    // Saveable, so after a rotation the date effect below restarts but returns at once instead of
    // fetching page 1 again and rescrolling.
    val hasFetchedForDateState = rememberSaveable { mutableStateOf(false) }
    var hasFetchedForDate by hasFetchedForDateState
    // Re-runs whenever selectedDate changes. EPGScreenContent clears the flag together with each
    // date change, which is what lets the new date past the guard.
    LaunchedEffect(selectedDate) {
        if (hasFetchedForDate) return@LaunchedEffect
        hasFetchedForDate = true

        val pair = selectedDate.getStartEndDateTimeUtcUrlEncoded()
        val startDateTimeUrlEncoded = pair.first
        val endDateTimeUrlEncoded = pair.second
        // Always requests page 1 of the selected date, replacing the list of the earlier date.
        epgViewModel.fetchEpgData("epg/?start=$startDateTimeUrlEncoded&stop=$endDateTimeUrlEncoded",
            page = 1, dateChanged = true)

        // Other days scroll back to midnight. ScrollState clamps a target to its current maximum,
        // which is zero before the row is first measured; for today, the 300 ms pause runs before
        // that scroll.
        if (selectedDate != LocalDate.now()) {
            scrollState.animateScrollTo(0)
            return@LaunchedEffect
        } else {
            delay(300)
            // The pixel position of the current time minus 200 px of lead-in. At 10:47 on a
            // density-2 screen, 140 dp is 280 px, so (21 + 0.567) × 280 ≈ 6038, and subtracting
            // 200 gives 5838. The slot values used are those captured when the effect started.
            val offsetPx = ((currentSlotIndex + offsetWithinSlot) * with(density) { slotWidthDp.toPx() }).toInt() - 200
            scrollState.animateScrollTo(offsetPx)
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { EPGScreenTitle() },
                navigationIcon = { EpgBackButton(onExit) },
                actions = { ChromecastButtonSlot(epgViewModel) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Black
                )
            )
        },
        floatingActionButton = {
            if (selectedDate == LocalDate.now()) { // Show button only for today's EPG
                // Reading scrollState.value here makes the button's visibility follow every
                // scroll.
                val currentScroll = scrollState.value
                // Same target as the date effect. Just after midnight it is negative: 00:10 gives
                // 0.333 × 280 − 200 ≈ −107 px at density 2. With the scroll at 0 the gap is 107,
                // so the button stays hidden.
                val targetOffsetPx = ((currentSlotIndex + offsetWithinSlot) * with(density) { slotWidthDp.toPx() }).toInt() - 200
                val scrollDiff = abs(currentScroll - targetOffsetPx)

                // The threshold is in raw pixels, so on denser screens the button appears after a
                // shorter physical distance.
                if (scrollDiff >= 350) { // Show button only if difference >= 350px
                    FloatingActionButton(
                        onClick = { scope.launch { scrollToLive(scrollState, targetOffsetPx) } },
                        containerColor = Color.Red,
                        modifier = Modifier.padding(end = 16.dp, bottom = 50.dp),
                        content = { EPGScreenFabIcon() }
                    )
                }
            }
        },
        containerColor = Color.Black,
        content = { padding ->
            EPGScreenContent(
                padding, scrollState, density, currentSlotIndex, offsetWithinSlot,
                hasFetchedForDateState, selectedDateState, epgViewModel, listState, epgListState,
                prefManagerState, subscriberViewModel, onPlayClick, playEpgProgram, timeSlots,
                isLoadingState
            )
        }
    )
}

/**
 * One channel line: a fixed-width tile on the left, then that channel's programmes laid end to end
 * in a row that scrolls with sharedScrollState, so it stays aligned with the time header.
 */
@Composable
fun ChannelRowItem(
    channel: BanglaContent,
    selectedDate: LocalDate,
    prefManager: PrefManager,
    subscriberViewModel: SubscriberViewModel,
    onPlayClick: (path: String, channel: BanglaContent) -> Unit,
    onProgramClick: (path: String, program: Programmes, channel: BanglaContent) -> Unit,
    contentList: ContentList?,
    sharedScrollState: ScrollState
) {
    Row(
        modifier = Modifier
            .height(channelHeight)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 16:9 image path, if any, goes through subscriberViewModel.getImage to build the URL
        // given to the tile. A tile click reports an empty path with the channel.
        val imageBasedOnImageRatio = channel.getImageBasedOnImageRatio("16:9")
        val imageUrl = subscriberViewModel.getImage(imageBasedOnImageRatio?.path)
        ChannelItem(
            channel.getTitleForLanguage(prefManager.appLanguage),
            channel.channelNo, false,
            imageUrl,
            onPlayClick = { onPlayClick("", channel) }
        )

        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .horizontalScroll(sharedScrollState),
            verticalAlignment = Alignment.Top
        ) {
            // Keeps only programmes whose vChannelId matches this channel. A null contentList or
            // null programs yields an empty list, which is still passed to gap filling for the
            // selected date.
            val filteredPrograms = contentList?.programs
                ?.filter { it.vChannelId == channel.id } ?: emptyList()
            val progList = filteredPrograms.fillGapsInProgramsForDate(selectedDate)
            // Each block is as wide as its duration: a 90-minute programme spans 90 / 30 = 3
            // slots, or 3 × 140 = 420 dp, and a 15-minute one is 70 dp. Dividing by 30f keeps
            // fractions, so blocks need not end on slot edges.
            progList.forEach { program ->
                val durationMinutes = program.durationMinutes
                // Calculate how many 30-min slots this program spans (fractional allowed)
                val slotSpan = durationMinutes / 30f

                Box(
                    modifier = Modifier
                        .width(slotWidthDp * slotSpan)  // slotWidthDp = width for 30 mins slot
                        .fillMaxHeight()
                        .border(1.dp, Color.DarkGray, RectangleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // A null or empty title shows no time text, and start and stop are unwrapped
                    // only when a title is present. Clicks on programmes flagged isEmpty do
                    // nothing.
                    ProgramItem(
                        program.title ?: "",
                        if (program.title.isNullOrEmpty() ) "" else convertEpochMillisToHHmma(program.start!!) + "-" +
                                convertEpochMillisToHHmma(program.stop!!),
                        onPlayClick = { if (!program.isEmpty) onProgramClick("", program, channel) }
                    )
                }
            }
        }
    }
}

/**
 * A horizontal strip of eleven days (three past, today and seven ahead), with the selected day
 * scrolled toward the screen centre.
 */
@Composable
fun DateRow(selectedDate: LocalDate, onDateSelected: (LocalDate) -> Unit) {
    // Computed once from the date at first composition, so the range does not move if the screen
    // stays open past midnight.
    val dates = remember {
        (3 downTo 1).map { LocalDate.now().minusDays(it.toLong()) } +
                LocalDate.now() +
                (1..7).map { LocalDate.now().plusDays(it.toLong()) }
    }
    val listState = rememberLazyListState()
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val density = LocalDensity.current

    // Scroll selected date to center of screen
    LaunchedEffect(selectedDate) {
        // indexOf returns −1 when the selected date is outside the eleven days, for example a
        // restored date after the range moved. coerceAtLeast sends that case to the first item.
        val index = dates.indexOf(selectedDate).coerceAtLeast(0)

        // Calculate center offset
        val screenCenter = with(density) { (screenWidth / 2).toPx() }
        // The item's start is placed half of timeSlotWidth (55 dp) left of the screen centre. On a
        // 360 dp wide screen it lands 180 − 55 = 125 dp from the left edge. The width comes from
        // the screen configuration, not from the row.
        val itemWidth = with(density) { (timeSlotWidth / 2).toPx() }
        val offset = screenCenter - itemWidth

        // The offset is negated so the item sits that far in from the leading edge instead of
        // being scrolled past it.
        listState.animateScrollToItem(index, -offset.toInt())
    }

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(0.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // Keys are epoch days, unique per date, so items keep their identity across
        // recompositions.
        items(
            dates,
            key = { date -> date.toEpochDay() }
        ) { date ->
            DateRowItem(
                dates.indexOf(date), dates,
                selectedDate = selectedDate,
                onDateSelected = onDateSelected
            )
        }
    }
}

/**
 * A fixed 135 dp tile that fills the row height. The whole box is clickable, because clickable is
 * applied before border on the outer modifier.
 */
@Composable
fun ChannelItem(
    channelName: String,
    channelNo: String?,
    isCuTv: Boolean,
    imageUrl: String?,
    modifier: Modifier = Modifier,
    onPlayClick: () -> Unit
) {
    Box(
        modifier = modifier
            .width(channelWidth)
            .fillMaxHeight()
            .clickable(onClick = onPlayClick)
            .border(1.dp, Color.DarkGray, RectangleShape),
        contentAlignment = Alignment.TopStart // This ensures top-left alignment
    ) {
        // Channel name at the top
        Column(
            modifier = Modifier.padding(8.dp), // Small padding from edges
            verticalArrangement = Arrangement.Top, // Align content to top
            horizontalAlignment = Alignment.Start // Align text to start (left)
        ) {
            Text(
                text = channelName,
                maxLines = 1,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis
            )

            // Lowest part: icon and channel number side by side
            Row(
                modifier = Modifier.fillMaxHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Coil loads imageUrl asynchronously; 79 × 45 dp is close to 16:9.
                Image(
                    painter = rememberAsyncImagePainter(imageUrl),
                    contentDescription = channelName,
                    modifier = Modifier
                        .height(45.dp)
                        .width(79.dp)
                        .aspectRatio(16f / 9f),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null channel number shows as an empty line.
                    Text(
                        text = channelNo ?: "",
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 12.sp
                    )

                    // CU TV badge if needed
                    if (isCuTv) {
                        // The background is drawn before the padding, so the red rounded shape
                        // also covers the padding around the text.
                        Text(
                            text = "CU TV",
                            color = Color.White,
                            fontSize = 8.sp,
                            modifier = Modifier
                                .background(Color.Red, RoundedCornerShape(4.dp))
                                .clip(RoundedCornerShape(4.dp))
                                .padding(horizontal = 6.dp, vertical = 2.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a centred title and time range, each cut to one line with an ellipsis. The whole column is
 * the click target, and its width is set by the caller's box.
 */
@Composable
fun ProgramItem(programTitle: String, programTimings: String, modifier: Modifier = Modifier, onPlayClick: () -> Unit) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onPlayClick)
            .padding(horizontal = 7.dp, vertical = 1.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.CenterHorizontally // Center horizontally
    ) {
        Text(
            text = programTitle,
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = programTimings,
            color = Color(0xFF70787F),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

// Fixed dimensions for uniform slots
val slotWidthDp = 140.dp
/**
 * Height of the time header row; channel rows use channelHeight instead.
 */
val rowHeightDp = 40.dp // Fixed row height
/**
 * Colour of the header labels, except today's current slot, which turns white. It has the same
 * value ProgramItem uses for the times.
 */
val timeSlotColor = Color(0xFF70787F)
/**
 * DateRow uses this only to centre the selected day.
 */
val timeSlotWidth = 110.dp
/**
 * Also the width of the empty box at the start of the header, which keeps the labels over the
 * programme columns.
 */
val channelWidth = 135.dp
val channelHeight = 78.dp

@Composable
fun EPGScreenTitle() {
    Text(stringResource(R.string.program_guide), color = Color.White, fontWeight = FontWeight.Bold)
}

@Composable
fun EPGScreenFabIcon() {
    // The icon for the live button, tinted white over the red button.
    Icon(painter = painterResource(R.drawable.ic_live), contentDescription = stringResource(R.string.live), tint = Color.White)
}

/**
 * The guide body: the date strip, the half-hour header and one row per channel. The header and
 * every channel row share scrollState, so they scroll sideways together. Picking another date
 * clears hasFetchedForDate, which lets EPGScreen fetch that date.
 */
@Composable
fun EPGScreenContent(
    padding: PaddingValues,
    scrollState: ScrollState,
    density: Density,
    currentSlotIndex: Int,
    offsetWithinSlot: Float,
    hasFetchedForDateState: MutableState<Boolean>,
    selectedDateState: MutableState<LocalDate>,
    epgViewModel: EpgViewModel,
    listState: LazyListState,
    epgListState: State<ContentList?>,
    prefManagerState: MutableState<PrefManager>,
    subscriberViewModel: SubscriberViewModel,
    onPlayClick: (path: String, channel: BanglaContent) -> Unit,
    playEpgProgram: (String, Programmes, BanglaContent) -> Unit,
    timeSlots: List<String>,
    isLoadingState: State<Boolean>
) {
    // Evaluated on each recomposition; it decides the white label for the current slot and whether
    // the red marker is drawn.
    val isToday = selectedDateState.value == LocalDate.now()
    Column(modifier = Modifier.fillMaxSize().padding(padding)) {
        // Tapping the already selected day does nothing. A different day clears the fetch flag and
        // then sets the date, so EPGScreen's date effect fetches it.
        DateRow(selectedDateState.value) { date ->
            if (date != selectedDateState.value) {
                hasFetchedForDateState.value = false
                selectedDateState.value = date
            }
        }
        Row(modifier = Modifier.fillMaxWidth().height(rowHeightDp)) {
            // An empty box as wide as the channel tiles, so slot i's label starts where programmes
            // at that half hour start.
            Box(modifier = Modifier.width(channelWidth).fillMaxHeight())
            Box(modifier = Modifier.weight(1f).fillMaxHeight().horizontalScroll(scrollState)) {
                Row(modifier = Modifier.fillMaxHeight()) {
                    timeSlots.forEachIndexed { index, label ->
                        Box(
                            modifier = Modifier.width(slotWidthDp).fillMaxHeight()
                                .border(1.dp, Color.DarkGray, RectangleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                label,
                                color = if (isToday && index == currentSlotIndex) Color.White else timeSlotColor,
                                fontSize = 11.sp
                            )
                        }
                    }
                }
                // Red marker at the current time, today only.
                if (isToday) {
                    // The left padding places the marker by time: at 10:47 it is 140 × 21.567 ≈
                    // 3019 dp into the scrolling header.
                    Box(
                        modifier = Modifier
                            .padding(start = slotWidthDp * (currentSlotIndex + offsetWithinSlot))
                            .width(2.dp).fillMaxHeight().background(Color.Red)
                    )
                }
            }
        }
        // A null content list or null channel list gives zero rows.
        val channels = epgListState.value?.list.orEmpty()
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                // One lazy item per channel; the shared scrollState, the date and preference
                // states are passed in with each index.
                items(channels.size, contentType = EpgItemsIndexedDefault2(channels)) { index ->
                    EpgItemsIndexedDefault3(
                        channels, subscriberViewModel, onPlayClick, playEpgProgram, scrollState,
                        selectedDateState, prefManagerState, epgListState
                    )(this, index)
                }
            }
            // The spinner overlays the list rather than replacing it, so rows already loaded stay
            // visible during later loads.
            if (isLoadingState.value) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = Color.Red)
            }
        }
    }
}
