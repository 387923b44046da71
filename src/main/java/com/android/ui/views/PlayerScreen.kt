/*
 * Builds an ExoPlayer with cache-backed media sources, an IMA ads loader and a PlayerView once per
 * screen, and ties their lifetime to DisposableEffects that add listeners and release them.
 * Playback starts either from a download or, once the entitlement flow delivers an answer, from a
 * media item built from the playback URL, an optional ad tag and an optional DRM session. Several
 * listeners feed remembered state: PlaybackListener receives most state holders,
 * PlayerSkipListener drives the skip-window loop and an inline listener requests the pause ad. The
 * overlay reads that state to show the seek bar, the lists, a message with a subscribe or retry
 * button, and the skip button.
 */
package com.android.ui.views

import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Button
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import com.android.R
import com.android.Route
import com.android.download.playDownload
import com.android.utils.getArrayListFromObject
import com.android.utils.getSkipTimings
import com.android.viewmodel.PlayerScreenViewModel
import com.android.viewmodel.PlayerSharedViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.BanglaContent
import com.api.model.VType
import com.api.model.screenConfig.AdsData
import com.dalralio.ozel.media3sample.HttpMediaDrm
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Reports play/pause changes so the skip-button position check runs only while playing. */
class PlayerSkipListener(private val onPlayingChanged: (Boolean) -> Unit) : Player.Listener {
    /**
     * ExoPlayer calls this on every change of isPlaying, which also turns false while buffering.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        onPlayingChanged(isPlaying)
    }
}

/**
 * Plays a download (offlineId, from PlayerSharedViewModel) or, when the entitlement allows it, the
 * content's stream (Widevine when the entitlement carries a DRM token; url is used when the
 * entitlement lists no stream). Without access it offers the plans instead. Progress goes to
 * continue watching when the screen closes and when the content ends.
 */
@OptIn(UnstableApi::class)
@Composable
fun PlayerScreen(
    navController: NavController,
    url: String,
    contentId: String,
    offlineId: String,
    onPlay: (String?, BanglaContent?) -> Unit,
    viewModel: PlayerScreenViewModel = hiltViewModel(),
    subscriberViewModel: SubscriberViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val activity = LocalActivity.current as ComponentActivity
    val playerShared: PlayerSharedViewModel = viewModel(activity)
    val scope = rememberCoroutineScope()
    // Read once per contentId from the activity-scoped model. When nothing was stored it is null,
    // which hides the lists and skips progress saving.
    val content: BanglaContent? = remember(contentId) { playerShared.getContent(contentId) }
    // An empty offlineId means streaming. A non-empty one that is not found also gives null and
    // takes the entitlement path.
    val offlineDownload = remember(offlineId) { offlineId.takeIf { it.isNotEmpty() }?.let { playerShared.getOfflineContent(it) } }
    val entitlement by viewModel.entitlementStream.collectAsState()
    val isFetchingEntitlement by viewModel.isFetchingEntitlement.collectAsState()
    val apiError by viewModel.apiError.collectAsState()

    val videoWidth = remember { mutableStateOf(0) }
    val videoHeight = remember { mutableStateOf(0) }
    val adCuePoints = remember { mutableStateListOf<Long>() }
    val isPlaying = remember { mutableStateOf(false) }
    val playbackException = remember { mutableStateOf<PlaybackException?>(null) }
    val playerState = remember { mutableStateOf(Player.STATE_IDLE) }
    val isPlayerReady = remember { mutableStateOf(false) }
    val showContentAdvisory = remember { mutableStateOf(false) }
    val nextContentDetails = remember { mutableStateOf(false) }
    val controlsVisible = remember { mutableStateOf(true) }
    // Holds ((start, end) in seconds, label) for the skip window the position is in, or null
    // outside all windows.
    val activeSkip = remember { mutableStateOf<Pair<Pair<Int, Int>, String>?>(null) }

    // Created once per screen. Streams set an explicit media source built by their own factory
    // below, so this builder's factory does not build those sources.
    val exoPlayer = remember {
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(cacheDataSourceFactory(viewModel)))
            .build()
    }
    // The loader is bound to this player once, and both are handed to PlayerReleaseEffect for
    // disposal.
    val imaAdsLoader = remember { ImaAdsLoader.Builder(context).build().apply { setPlayer(exoPlayer) } }
    val playerView = remember { PlayerView(context) }
    val pauseAd = remember { mutableStateOf<AdsData?>(null) }
    // Position is sent in whole seconds, so 95,400 ms gives 95. finished selects COMPLETED,
    // otherwise INPROGRESS, and nothing is sent without content.
    val saveProgress = { finished: Boolean ->
        content?.let {
            viewModel.updateContinueWatching(it, exoPlayer.currentPosition / 1000, if (finished) "COMPLETED" else "INPROGRESS")
        }
    }
    // Remembered once, so its callbacks keep the first composition's navController and
    // saveProgress.
    val listener = remember {
        PlaybackListener(
            videoWidth, videoHeight, adCuePoints, exoPlayer, isPlaying, playbackException, offlineDownload,
            { navController.popBackStack() }, { saveProgress(true) }, playerState, isPlayerReady,
            showContentAdvisory, nextContentDetails, controlsVisible
        )
    }
    // Both effects are keyed on the same player. Compose disposes effects in reverse order, so the
    // listener effect is undone before this release effect runs.
    DisposableEffect(exoPlayer) { PlayerReleaseEffect(exoPlayer, imaAdsLoader) }
    DisposableEffect(exoPlayer) {
        // The listener is added here, and PlayerListenerEffect supplies the matching dispose
        // result.
        exoPlayer.addListener(listener)
        PlayerListenerEffect(exoPlayer, listener)
    }
    // Shows the skip button of the content's SKIP events while the position is inside one.
    val skipWindows = remember(content) {
        // Each SKIP event may list several timings, and every (start, end) pair is paired with
        // that event's label. Other event types, or null events, yield nothing.
        content?.events.orEmpty()
            .filter { it.type == BanglaContent.Event.SkipEvents.SKIP }
            .flatMap { event -> getSkipTimings(getArrayListFromObject(event.timings)).orEmpty().map { it to event.label } }
    }
    DisposableEffect(exoPlayer) {
        // A mutable holder so the listener can replace the running job and
        // PlayerSkipButtonDisposable can cancel it on dispose.
        val job = Ref.ObjectRef<Job?>()
        val skipListener = PlayerSkipListener { playing ->
            job.element?.cancel()
            // Any play or pause change cancels the previous loop first. A new loop starts only
            // while playing, so the button keeps its last value while paused.
            if (playing && skipWindows.isNotEmpty()) job.element = scope.launch {
                while (isActive) {
                    val position = (exoPlayer.currentPosition / 1000).toInt()
                    // Start is inclusive and end exclusive, in whole seconds: with window (10,
                    // 40), positions 10 to 39 show the button and 40 hides it. With overlapping
                    // windows the first match wins.
                    activeSkip.value = skipWindows.firstOrNull { position >= it.first.first && position < it.first.second }
                    delay(1000)
                }
            }
        }
        exoPlayer.addListener(skipListener)
        PlayerSkipButtonDisposable(job, exoPlayer, skipListener)
    }
    // Landscape while playing; progress is saved when the screen closes (disposed before release).
    DisposableEffect(Unit) {
        val orientation = activity.requestedOrientation
        // The previous orientation request is kept and restored on dispose.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        onDispose {
            // Once playback has reached STATE_ENDED, closing the screen sends no INPROGRESS
            // update.
            if (playerState.value != Player.STATE_ENDED) saveProgress(false)
            activity.requestedOrientation = orientation
        }
    }
    // Back pops this screen directly instead of going through other back handling.
    BackHandler { navController.popBackStack() }
    // Pausing asks for the pause ad (when the config shows it); playing again hides it.
    DisposableEffect(exoPlayer) {
        val pauseListener = object : Player.Listener {
            // playWhenReady turns false on any pause, the local player paused for a cast session
            // included. A pause ad is requested only when the subscriber config allows it, and any
            // return to playing hides it.
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                if (playWhenReady) pauseAd.value = null
                else if (subscriberViewModel.showPlayPauseAd()) viewModel.getPlayPauseAd { pauseAd.value = it }
            }
        }
        exoPlayer.addListener(pauseListener)
        onDispose { exoPlayer.removeListener(pauseListener) }
    }

    // Runs once per content and download pair. A stored entitlement with the same content id is
    // reused, and any other one, or none, calls the API.
    LaunchedEffect(contentId, offlineId) {
        if (offlineDownload != null) {
            playDownload(context, offlineDownload, viewModel.getSimpleCache(), exoPlayer)
        } else {
            // The play button already asked the entitlement (ContentViewModel.playMedia): use that answer.
            playerShared.entitlementStream?.takeIf { it.id == contentId }?.let { viewModel.setEntitlement(it) }
                ?: viewModel.callEntitlementApi(contentId)
        }
    }
    // Recomputed on every composition. It is false until an entitlement arrives, and then depends
    // on checkEntitlementAccessEnabled in the view model.
    val accessAllowed = entitlement != null && viewModel.checkEntitlementAccessEnabled()
    // A connected cast session plays the entitled stream on the receiver; the phone's player pauses.
    val castConnected by viewModel.castManager.isCastConnected().observeAsState(false)
    // Keyed on both values, so either a connection or an arriving entitlement can start casting.
    // Downloads are never cast, and the trailing callback pauses the local player.
    LaunchedEffect(castConnected, entitlement) {
        if (castConnected && offlineDownload == null && accessAllowed) {
            viewModel.playCastMedia(content, subscriberViewModel.getImage(content?.getImageBasedOnImageRatio("16:9")?.path)) { exoPlayer.pause() }
        }
    }
    LaunchedEffect(entitlement) {
        if (offlineDownload == null && accessAllowed) {
            // A null playUrl means the entitlement lists no stream: the screen's url argument is
            // played and DRM is skipped.
            val playUrl = viewModel.getPlaybackUrl()
            // An entitlement with ads (and video ads on in the config) gives the IMA loader its ad tag.
            val adsUrl = viewModel.getAdsUrl().takeIf { it.isNotEmpty() && viewModel.showVideoAds() == true }
            val mediaItem = MediaItem.Builder().setUri(playUrl?.url ?: url)
                .setAdsConfiguration(adsUrl?.let { MediaItem.AdsConfiguration.Builder(Uri.parse(it)).build() })
                .build()
            val drmToken = viewModel.getDrmToken()
            // A new factory per entitlement, wired to the IMA loader and PlayerView so an ad tag
            // on the media item can be played.
            val mediaSourceFactory = DefaultMediaSourceFactory(cacheDataSourceFactory(viewModel))
                .setLocalAdInsertionComponents({ imaAdsLoader }, playerView)
            // DRM needs both a stream and a token; a stream without a token is prepared as clear
            // content.
            if (playUrl != null && drmToken != null) {
                val drmCallback = HttpMediaDrm(
                    viewModel.getLicenseUrl(), DefaultHttpDataSource.Factory(), viewModel.prefManager,
                    playUrl, drmToken, contentId
                )
                // One session manager per stream, with HttpMediaDrm as its license callback. The
                // builder's default scheme is Widevine.
                val drmSessionManager = DefaultDrmSessionManager.Builder().build(drmCallback)
                mediaSourceFactory.setDrmSessionManagerProvider { drmSessionManager }
            }
            exoPlayer.setMediaSource(mediaSourceFactory.createMediaSource(mediaItem))
            exoPlayer.prepare()
            // Plays as soon as the source is ready; a live cast session may pause it again through
            // the callback above.
            exoPlayer.playWhenReady = true
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { playerView.apply { player = exoPlayer } }
        )
        pauseAd.value?.let { AdPlayPause(Modifier.align(Alignment.TopCenter), it, subscriberViewModel.imageBaseUrl) }
        Column(modifier = Modifier.align(Alignment.BottomStart)) {
            PlayerSeekBar(exoPlayer, adCuePoints)
            // Downloads get only the seek bar, because the lists need content from the shared
            // model and a stream.
            if (content != null && offlineDownload == null) {
                PlayerLists(content, viewModel, subscriberViewModel, Modifier) { item ->
                    navController.popBackStack()
                    onPlay("", item)
                }
            }
        }
        // Checked in order: a download shows only its playback error, and while the entitlement
        // loads nothing is shown. After that come an API error, then missing access, and finally
        // any playback error of the stream.
        val message = when {
            offlineDownload != null -> playbackException.value?.message
            isFetchingEntitlement -> null
            apiError != null -> apiError?.reason
            !accessAllowed -> stringResource(R.string.please_subscribe_to_view)
            else -> playbackException.value?.message
        }
        if (message != null) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(message, color = Color.White)
                // Subscribe appears only for missing access without an API error. Every other
                // message gets Try again, which re-asks the entitlement after an API error and
                // otherwise re-prepares the player.
                if (offlineDownload == null && apiError == null && !accessAllowed) {
                    Button(onClick = { navController.navigate(Route.Subscription.create("")) }) {
                        Text(stringResource(R.string.subscribe_now))
                    }
                } else {
                    Button(onClick = {
                        playbackException.value = null
                        if (offlineDownload == null && apiError != null) viewModel.callEntitlementApi(contentId) else exoPlayer.prepare()
                    }) { Text(stringResource(R.string.try_again)) }
                }
            }
        }
        // Seeks to the window's end in milliseconds: window (10, 40) seeks to 40,000. An empty
        // label falls back to the skip intro text.
        activeSkip.value?.let { skip ->
            TextButton(
                onClick = { exoPlayer.seekTo(skip.first.second * 1000L) },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(24.dp)
                    .background(Color.Black.copy(alpha = 0.6f))
            ) { Text(skip.second.ifEmpty { stringResource(R.string.skip_intro) }, color = Color.White) }
        }
    }
}

/** Reads from the app's media cache (downloads live there) and fetches the rest over HTTP. */
@OptIn(UnstableApi::class)
private fun cacheDataSourceFactory(viewModel: PlayerScreenViewModel) =
    CacheDataSource.Factory()
        .setCache(viewModel.getSimpleCache())
        .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())

/** The seek bar: the played part and the ad cue points of a stream that is not live (ExoStyleSliderContent). */
@Composable
private fun PlayerSeekBar(exoPlayer: ExoPlayer, adCuePoints: List<Long>) {
    // The slider value is a 0..1 fraction of the duration, kept across recompositions.
    val sliderState = remember { SliderState() }
    // Reassigned each composition so it reads the current duration: releasing at 0.25 of a
    // 3,600,000 ms item seeks to 900,000 ms.
    sliderState.onValueChangeFinished = { exoPlayer.seekTo((sliderState.value * exoPlayer.duration).toLong()) }
    LaunchedEffect(exoPlayer) {
        while (isActive) {
            // Refreshed each second, but skipped while dragging so the thumb is not pulled back.
            // It is also skipped while the duration is still unset, which ExoPlayer reports as a
            // negative value.
            if (exoPlayer.duration > 0 && !sliderState.isDragging) sliderState.value = exoPlayer.currentPosition.toFloat() / exoPlayer.duration
            delay(1000)
        }
    }
    Slider(state = sliderState, modifier = Modifier.padding(horizontal = 12.dp), track = {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().height(4.dp).background(Color.Gray)) {
            // The track is a 4 dp gray bar, and ExoStyleSliderContent draws on it from the slider
            // state, live flag, duration and ad cue points.
            with(ExoStyleSliderContent(sliderState, exoPlayer.isCurrentMediaItemLive, exoPlayer.duration, adCuePoints)) { Content() }
        }
    })
}

/**
 * The list under the video: an episode's season, the other channels (by genre, with previous and
 * next) or a title's related titles; a tap plays the item.
 */
@Composable
private fun PlayerLists(
    content: BanglaContent,
    viewModel: PlayerScreenViewModel,
    subscriberViewModel: SubscriberViewModel,
    modifier: Modifier,
    onItemClick: (BanglaContent) -> Unit
) {
    val language = viewModel.prefManager.getAppLanguage()
    val related by viewModel.relatedContent.collectAsState()
    val channels by viewModel.genereContent.collectAsState()
    // Reset for each content id; only the episodes branch fills it.
    val episodes = remember(content.id) { mutableStateOf(emptyList<BanglaContent>()) }
    LaunchedEffect(content.id) {
        when (content.vType) {
            VType.EPISODES -> {
                viewModel.fetchAllEpisodes(content)
                // Suspends until the episode fetch reports it is no longer fetching, then finds
                // the content's season by id. A season that is not found leaves the list empty.
                viewModel.fetchingEpisodes.first { !it }
                val season = viewModel.seasonsList.indexOfFirst { it.id == content.seasonId }
                if (season >= 0) episodes.value = viewModel.getEpisodesFromSeasonIndex(season)
            }
            // Channels fill the genre flow collected as channels; every other type asks for
            // related content by id, an empty id when it is null.
            VType.CHANNELS -> viewModel.fetchAllChannels(content)
            else -> viewModel.getRelatedContent(content.id.orEmpty())
        }
    }
    Column(modifier = modifier.background(Color.Black.copy(alpha = 0.6f))) {
        if (content.vType == VType.CHANNELS) {
            if (viewModel.showNextPrevChannels(content)) {
                // Recomputed when the channel list emits. Either neighbour may be null, and then
                // its button is left out.
                val (previous, next) = remember(channels) { viewModel.getPreviousChannelAndNextChannel(content) }
                Row {
                    previous?.let { TextButton(onClick = { onItemClick(it) }) { Text("< ${it.getTitle(language)}", color = Color.White) } }
                    next?.let { TextButton(onClick = { onItemClick(it) }) { Text("${stringResource(R.string.next)}: ${it.getTitle(language)} >", color = Color.White) } }
                }
            }
            if (viewModel.showGenereChannels(content)) {
                val genres = remember(channels) { viewModel.genereList() }
                // Tapping a genre calls fetchGenreContents with that genre's name.
                LazyRow { items(genres.size) { TextButton(onClick = { viewModel.fetchGenreContents(genres[it]) }) { Text(genres[it], color = Color.White) } } }
                val list = channels.orEmpty()
                // Capped at 240 dp tall; longer channel lists scroll inside it.
                LazyColumn(modifier = Modifier.heightIn(max = 240.dp).padding(horizontal = 12.dp)) {
                    // GenreChannelItem returns an item lambda, which is invoked with the lazy item
                    // scope and the index.
                    items(list.size) { GenreChannelItem(list, onItemClick, subscriberViewModel, content.id, language)(this, it) }
                }
            }
        } else {
            val isEpisodes = content.vType == VType.EPISODES
            // Related titles show their list, or nothing while related is null.
            val items = if (isEpisodes) episodes.value else related?.list.orEmpty()
            LazyRow(contentPadding = PaddingValues(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(items.size) { index ->
                    with(RelatedContentItem(items, onItemClick, subscriberViewModel, viewModel, isEpisodes, content.id.orEmpty())) { Content(index) }
                }
            }
        }
    }
}
