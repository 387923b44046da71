/*
 * Lists the current profile's offline downloads and draws one row per download with its license
 * expiry. DownloadsScreen collects downloads from ContentViewModel and keeps only those whose
 * request id ends in "-" plus the current profile id. It also builds a Widevine
 * OfflineLicenseHelper that rows use to read how much license time is left. Two remembered values
 * drive the confirmation sheets: a flag for clearing everything, and the request id of a single
 * download awaiting removal. DownloadedList renders one download, asks for a license renewal once
 * when 600 seconds or fewer remain, and on tap either opens the download or asks for renewal.
 */
package com.android.ui.views

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.offline.Download
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.android.R
import com.android.ui.bottomsheetviews.ExitAppBottomSheet
import com.android.ui.theme.black6
import com.android.ui.theme.gray10
import com.android.ui.theme.gray6
import com.android.ui.theme.gradient1
import com.android.ui.theme.homeBackground
import com.android.viewmodel.ContentViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.format
import com.api.apiutils.getTitleForLanguage
import com.api.model.BanglaContent
import java.util.Calendar
import java.util.Date

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadsScreen(
    navController: NavController,
    onItemClick: (Download) -> Unit,
    viewModel: ContentViewModel = hiltViewModel(),
    subscriberViewModel: SubscriberViewModel = hiltViewModel()
) {
    // Delegated state, so every new emission of the downloads flow recomposes the screen and
    // refilters the list.
    val downloads by viewModel.downloads.collectAsState()
    // The type is nullable: a logged-in user with no current profile gives null, and a logged-out
    // user gives an empty string.
    val currentProfileId =
        if (subscriberViewModel.userLoginStatus()) subscriberViewModel.fetchCurrentProfile()?.profileId
        else
            ""
    // For example, with profile id "p7", "abc-p7" is kept while "abc-p70" is dropped, because the
    // whole "-p7" must sit at the end of the id.
    val currentProfileDownloads = downloads.filter { download ->
        val downloadId = download.request.id
        // Without a profile id (logged out, or no current profile) no download is listed.
        !currentProfileId.isNullOrEmpty() && downloadId.endsWith("-$currentProfileId")
    }
    // Set only by tapping Clear all; while true, the clear-all sheet is shown instead of the
    // single-removal sheet.
    val onClear = remember { mutableStateOf(false) }
    // Holds the request id of a download chosen for removal, and an empty string means none; it is
    // handed to every row, and a non-empty value shows the single-removal sheet.
    val onDeletePressed = remember { mutableStateOf("") }
    val widevineLicenseUrl = viewModel.licenseUrl
    val context = LocalContext.current
    // The dispatcher and the data source factory are rebuilt on every recomposition, but the
    // helper below keeps the ones from the composition that first created it for the current URL.
    val eventDispatcher = DrmSessionEventListener.EventDispatcher()
    val dataSourceFactory = DefaultHttpDataSource.Factory()
        .setUserAgent("StreamClient")
        .setConnectTimeoutMs(15_000)
        .setReadTimeoutMs(30_000)
    // Remembered with the license URL as key, so a new helper is built only when that URL changes.
    val offlineLicenseHelper = remember(widevineLicenseUrl) { OfflineLicenseHelper.newWidevineInstance(
        widevineLicenseUrl,
        dataSourceFactory,
        eventDispatcher
    ) }
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        stringResource(id = R.string.downloads),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W700,
                        ),
                    )
                },
                navigationIcon = {
                    IconButton(onClick = {
                        navController.navigateUp()
                    }) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "Back Arrow",
                            tint = Color.White
                        )
                    }
                },
                actions = {
                    if (currentProfileDownloads.isNotEmpty()) {
                        Text(
                            text = stringResource(R.string.clear_all),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400,
                            ),
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .clickable {
                                    onClear.value = true
                                })
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = black6,
                )
            )
        },
        containerColor = subscriberViewModel.appColors.homeBackground
    ) {
        // Shared by both branches: the Scaffold's inner padding is applied first, then the
        // screen's own spacing, including a 60 dp bottom gap.
        val modifier = Modifier
            .fillMaxSize()
            .padding(it)
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 60.dp)

        // A non-empty filtered list shows the rows; otherwise the empty-state column is shown.
        if (currentProfileDownloads.isNotEmpty()) {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Rows are addressed by index into the filtered list, not into the full downloads
                // list.
                LazyColumn {
                    // Each row receives its own download from the filtered list.
                    items(currentProfileDownloads.size) { index ->
                        DownloadedItem(
                            currentProfileDownloads[index],
                            onItemClick,
                            context,
                            viewModel,
                            subscriberViewModel,
                            offlineLicenseHelper,
                            currentProfileId,
                            onDeletePressed
                        )
                    }
                }
            }
        } else {
            // Empty state, also reached when no profile id is known, since the filter then keeps
            // nothing.
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                Image(
                    painter = painterResource(id = R.drawable.ic_empty_list),
                    contentDescription = "centered image"
                )

                Spacer(modifier = Modifier.height(12.dp))

                Text(
                    text = stringResource(R.string.your_downloads_are_empty),
                    color = gray6,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(8.dp))

                // A logged-in user with no downloads gets a hint to save content, while a
                // logged-out user is told to log in.
                val stringId = if(subscriberViewModel.userLoginStatus())
                    R.string.save_and_watch_later
                else
                    R.string.please_login_to_see_your_downloads
                Text(
                    text = stringResource(stringId),
                    color = gray10,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 12.sp,
                    style = LocalTextStyle.current.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
        }
        // Clear-all wins: the single-removal sheet is considered only when this flag is false.
        if (onClear.value) {
            // The prompt, yes and cancel strings fill the sheet. Confirming removes each download
            // of the filtered list by request id, so other profiles' downloads stay, and it closes
            // the sheet first.
            ExitAppBottomSheet(
                reviewRating = stringResource(R.string.are_you_sure_want_to_delete_all_the_downloads),
                reviewHeader = stringResource(R.string.yes),
                reviewMessage = stringResource(R.string.cancel),
                onDismiss = {
                    onClear.value = false
                },
                onExit = {
                    onClear.value = false
                    currentProfileDownloads.forEach { viewModel.removeDownload(it.request.id) }
                }
            )
        } else {
            // An empty id means nothing is pending, so no sheet is shown.
            if (onDeletePressed.value.isNotEmpty()) {
                // onExit passes the stored id to removeDownload before resetting it; reversing the
                // two steps would remove the empty id instead.
                ExitAppBottomSheet(
                    reviewRating = stringResource(R.string.remove_from_downloads),
                    reviewHeader = stringResource(R.string.yes),
                    reviewMessage = stringResource(R.string.cancel),
                    onDismiss = {
                        onDeletePressed.value = ""
                    },
                    onExit = {
                        viewModel.removeDownload(onDeletePressed.value)
                        onDeletePressed.value = ""
                    }
                )
            }
        }
    }
}

/**
 * DownloadedList draws one download row. It reads the remaining license seconds only for completed
 * downloads, requests a renewal through renewLicense at most once per request id while this row
 * stays composed, and chooses between playing and renewing on tap. It builds expiry text from the
 * remaining time or, once expired, from the download's start time plus the content's stored
 * license seconds.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DownloadedList(
    items: Download,
    onDownloadClick: (Download) -> Unit,
    renewLicense: (download: Download, content: BanglaContent?) -> Unit,
    onDeleteClick: ((Download)->Unit)? = null,
    content: BanglaContent?,
    subscriberViewModel: SubscriberViewModel,
    offlineLicenseHelper: OfflineLicenseHelper,
    profileId: String
) {
    // The 16:9 image is used as the landscape poster; when content is null its path is null, and
    // that null is still passed to getImage.
    val verticalImage = content?.getImageBasedOnImageRatio("16:9")
    val verticalImageUrl = subscriberViewModel.getImage(verticalImage?.path)
    val context = LocalContext.current
    // Stays 0 for downloads that are not completed, which the tap handler and the expiry text
    // treat as no valid license.
    var remainingSeconds = 0L
    if (items.state == Download.STATE_COMPLETED) {
        // A download stored without a key set id is checked with an empty array, and the
        // runCatching below turns any failure into 0.
        val keySetId: ByteArray = items.request.keySetId ?: ByteArray(0)
        // The first value of the pair is the license duration remaining. A null, or a license the
        // DRM cannot read (none was stored), falls back to 0, which is treated the same as expired.
        remainingSeconds = runCatching { offlineLicenseHelper.getLicenseDurationRemainingSec(keySetId).first }.getOrNull() ?: 0L
    }

    // Renew the license once when 10 minutes or less remain
    val requestId = items.request.id
    // Keyed on the request id, so the once-only flag starts fresh when this row is given a
    // different download.
    val calledOnce = remember(requestId) { mutableStateOf(false) }
    // Re-runs whenever the remaining seconds or the download state change. For example, 900
    // seconds does nothing, 540 triggers one renewal, and a later 300 does not trigger another
    // because the flag is already set; an unreadable license (0) also triggers it.
    LaunchedEffect(remainingSeconds, items.state) {
        if (!calledOnce.value && remainingSeconds <= 600 && items.state == Download.STATE_COMPLETED) {
            calledOnce.value = true
            renewLicense(items, content)
        }
    }
    // Writes the remaining seconds at error level on every recomposition of the row.
    Log.e("DownloadsScreen: ", remainingSeconds.toString())
    // A long press forwards the download to onDeleteClick when one is given. A tap plays only a
    // completed download with time left, so for example a completed download at 0 seconds or one
    // still downloading calls renewLicense instead.
    Row(
        modifier = Modifier
            .combinedClickable(
                onLongClick = { onDeleteClick?.let { it(items) } },
                onClick = {
                    if (remainingSeconds > 0L && items.state == Download.STATE_COMPLETED) {
                        onDownloadClick(items)
                    } else {
                        renewLicense(items, content)
                    }
                }
            )
            .padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Poster sized by responsiveCarouselPoster for a landscape layout at 150 dp, then clipped
        // to 3 dp corners and cropped to fill.
        Image(
            painter = rememberAsyncImagePainter(verticalImageUrl),
            contentDescription = null,
            modifier = responsiveCarouselPoster(
                "LANDSCAPE",
                150.dp
            ).clip(RoundedCornerShape(3.dp)),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column {
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                // The badge box is drawn only when the list has entries, and it shows just the
                // first badge.
                if (content?.badges?.isNotEmpty() == true) {
                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .background(
                                color = subscriberViewModel.appColors.gradient1,
                                shape = RoundedCornerShape(2.dp)
                            )
                            .padding(horizontal = 5.dp, vertical = 2.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = content.badges?.firstOrNull() ?: "",
                            color = Color.White,
                            fontSize = 8.sp,
                            lineHeight = 8.sp,
                            style = LocalTextStyle.current.copy(
                                platformStyle = PlatformTextStyle(includeFontPadding = false)
                            )
                        )
                    }
                }
                // getTitleForLanguage is called on content that may be null, and a null title
                // falls back to an empty string.
                Text(
                    text = content.getTitleForLanguage(subscriberViewModel.appLanguageCode) ?: "",
                    color = Color.White,
                    fontSize = 12.sp,
                    lineHeight = 12.sp,
                    style = LocalTextStyle.current.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
            // The full synopsis is preferred, then the short one, then an empty string; two lines
            // are shown until expanded.
            val synopsis = content?.fullSynopsis ?: content?.shortSynopsis ?: ""
            ExpandableOverview(
                text = synopsis,
                maxLines = 2,
            )
            // Three cases: remaining time gives an "expires on" date, a completed download with no
            // time left gives an "expired on" date, and anything else gives empty text.
            val expiryDate =
                if (remainingSeconds > 0) {
                    val date = Date()
                    val calendar = Calendar.getInstance().apply { time = date }
                    // For example, 86400 remaining seconds lands one day from now.
                    calendar.add(Calendar.SECOND, remainingSeconds.toInt())
                    // Dates are formatted as day, short month name and four-digit year.
                    val expiryDate = calendar.time.format("dd MMM yyyy")
                    context.getString(R.string.expires_on, expiryDate)
                } else if (items.state == Download.STATE_COMPLETED) {
                    val date = Date()
                    val calendar = Calendar.getInstance().apply { time = date }
                    // The licence stored with the download (its remaining seconds when it was
                    // acquired) ran out that long after the download was added.
                    calendar.timeInMillis = items.startTimeMs + (content?.licenseRemainingSec ?: 0L) * 1000
                    val expiryDate = calendar.time.format("dd MMM yyyy")
                    context.getString(R.string.expired_on, expiryDate)
                } else{
                    ""
                }
            Text(
                text = expiryDate,
                color = Color.White,
                fontSize = 12.sp,
                lineHeight = 12.sp,
                style = LocalTextStyle.current.copy(
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )
        }
    }
}
