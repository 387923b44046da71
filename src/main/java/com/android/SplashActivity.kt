/*
 * Runs the launch screen: it plays a bundled splash video, fetches the app configuration, then
 * shows a logo screen, optionally a splash ad, and finally opens onboarding or the main screen.
 * Three Compose state flags, showSplashAd, showVideo and showSheet, pick what ShowBottomSheet
 * draws, checked in that order. Control moves forward through callbacks: the video's end runs
 * onNavigateNext, a successful config fetch switches to the logo screen, and the ad check there
 * may raise showSplashAd. The ad's timeout or Skip then calls navigate. A force-update sheet drawn
 * on top can hold navigation back, because navigate does nothing while isForceUpdate is true.
 */
package com.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.android.R
import com.android.analytics.AnalyticsProvider
import com.android.customViews.GradientM3Button
import com.android.ui.bottomsheetviews.ExitAppBottomSheet
import com.android.ui.theme.black
import com.android.ui.theme.gradient1
import com.android.ui.theme.gradient2
import com.android.ui.theme.gradient3
import com.android.utils.getSplashAdUrl
import com.android.utils.withAlpha
import com.android.viewmodel.AppConfigViewModel
import com.android.viewmodel.SessionViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.PrefManager
import com.api.apiutils.isOnline
import com.api.apiutils.openAppInPlayStore
import com.api.apiutils.showToastOnMainThread
import com.api.model.config.AdsLocation
import com.api.model.screenConfig.AdsData
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class SplashActivity : Hilt_SplashActivity() {
    private val appConfigViewModel: AppConfigViewModel by viewModels()
    private val sessionViewModel: SessionViewModel by viewModels()
    internal val subscriberViewModel: SubscriberViewModel by viewModels()
    /**
     * Pause in milliseconds between a successful config fetch and the switch from video to logo
     * screen.
     */
    private val splashDurationMs: Long = 500
    /**
     * Raised with showVideo lowered after the config fetch succeeds; it starts the ad-visibility
     * check on the logo screen.
     */
    private val showSheet = androidx.compose.runtime.mutableStateOf(false)
    /**
     * Starts true so the video branch is the first content drawn, unless showSplashAd is already
     * raised.
     */
    private val showVideo = androidx.compose.runtime.mutableStateOf(true)
    /**
     * Takes priority over the video and logo branches in ShowBottomSheet while true.
     */
    internal val showSplashAd = androidx.compose.runtime.mutableStateOf(false)
    // Raised once default colours are ensured (ensureAppColorsAndShowUserSheet).
    internal val showUserSheet = androidx.compose.runtime.mutableStateOf(false)
    /**
     * Cleared in onDestroy; nothing in this class assigns it a running job.
     */
    var job: Job? = null

    @Inject
    lateinit var prefManager: PrefManager
    /**
     * Launch intent data, kept so the next activity receives the same deep link.
     */
    private var deepLinkUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured before setContent so the navigate lambda can forward it later.
        deepLinkUri = intent?.data
        enableEdgeToEdge()
        setContent {
            val context = LocalContext.current
            // Read once per composition: the update sheet opens at start when the stored config's
            // version code exceeds 8049, and 0 is used when any link in the chain is null.
            val isForceUpdate = remember {
                val baseAppConfig = prefManager.baseAppConfig
                mutableStateOf(
                    (baseAppConfig?.configuration?.appDetails?.versioncode ?: 0) > 8049
                )
            }
            // Does nothing while the update sheet is up. Otherwise it opens onboarding when it has
            // not been shown, or MainActivity2 when it has, passes on any deep link, and finishes
            // the splash.
            val navigate = {
                if (!isForceUpdate.value) {
                    if (!prefManager.isOnboardingShown) {
                        val intent = Intent(this, OnboardingActivity::class.java)
                        deepLinkUri?.let { uri ->
                            intent.data = uri
                        }
                        startActivity(intent)
                        finish()
                    } else {
                        val intent = Intent(this, MainActivity2::class.java)
                        deepLinkUri?.let { uri ->
                            intent.data = uri
                        }
                        startActivity(intent)
                        finish()
                    }

                }
            }

            // Runs when the update sheet is dismissed. If the config marks the update as forced,
            // isForceUpdate ends true, so the sheet stays and navigate stays blocked. If not, the
            // flag is cleared before navigate, which would return early otherwise.
            val action: () -> Unit = {
                val isForced = prefManager.baseAppConfig?.configuration?.appDetails?.forceUpdate ?: false
                if (isForced) {
                    isForceUpdate.value = false
                    isForceUpdate.value = true
                } else {
                    isForceUpdate.value = false
                    navigate()
                }
            }
            if (isForceUpdate.value) {
                // The update message and the Update and Cancel labels go into the sheet's
                // review-named parameters. onExit opens the store listing.
                val message = subscriberViewModel.getAppUpdateMessage()
                val primaryAction = stringResource(R.string.update)
                val secondaryAction = stringResource(R.string.cancel)
                // The Cancel option is hidden when forceUpdate is true and shown when it is false
                // or missing.
                val showSecondaryAction = !(prefManager.baseAppConfig?.configuration?.appDetails?.forceUpdate ?: false)
                ExitAppBottomSheet(
                    reviewRating = message,
                    reviewHeader = primaryAction,
                    reviewMessage = secondaryAction,
                    onDismiss = action,
                    onExit = { openAppInPlayStore(this) },
                    showRateAndExitOption = showSecondaryAction
                )
            }
            // Passed to the video player as its end callback. It sets the security level, then
            // fetches config. On success it waits splashDurationMs and flips showVideo off and
            // showSheet on, which recomposes into the logo screen.
            val onNavigateNext: () -> Unit = {
                val fetchApp = {
                    appConfigViewModel.setSecLevel()
                    appConfigViewModel.fetchConfig(
                        "https://storefront.example/app/android-mobile/",
                        success = {
                            lifecycleScope.launch {
                                delay(splashDurationMs)
                                showVideo.value = false
                                showSheet.value = true
                            }
                        },
                        apiError = { error ->
                            if (!context.isOnline()) {
                                // When offline, only the connectivity toast is shown and the error
                                // reason is skipped.
                                this@SplashActivity.showToastOnMainThread(getString(R.string.please_connect_to_internet_and_try_again))
                                return@fetchConfig
                            }
                            val message = if (error != null) {
                                // A null reason on the error falls back to empty text for the
                                // toast.
                                error.reason ?: ""
                            } else {
                                ""
                            }

                            this@SplashActivity.showToastOnMainThread(message)
                        }
                    )
                }
                fetchApp()
            }

            // Splash content: ad, video or logo screen
            ShowBottomSheet(
                showVideo.value,
                showSheet.value,
                showSplashAd.value,
                onNavigateNext,
                navigate
            )
        }

        // Kick off config fetch in background
        appConfigViewModel.storeWidthPixels()
        // Starts independently of the video, so the config may load while the video plays.
        appConfigViewModel.fetchAppConfig("https://storefront.example/app/android-mobile/")

        // launchWhenStarted suspends this collection while the activity is below STARTED and
        // cancels it when the activity is destroyed.
        lifecycleScope.launchWhenStarted {
            appConfigViewModel.baseConfig.collect(SplashConfigCollector(this@SplashActivity))
        }
    }

    @Composable
    fun ShowSplashAds(prefManager: PrefManager, onNavigateNext: () -> Unit) {
        // Stays null until getSplashAd answers, so the first frames use a null image path.
        val ads = remember { mutableStateOf<AdsData?>(null) }
        // Reads the ad's visible time in seconds and defaults to 2. For example, a value of 5
        // gives 5000 ms, and no value gives 2000 ms.
        val durationSeconds =
            prefManager.baseAppConfig?.configuration?.adsConfiguration?.splashAd?.visibleDuration
                ?: 2
        val durationMillis = durationSeconds * 1000L
        // Nullable: only an explicit true counts as forced, both for the ad location and for the
        // extra buttons.
        val isForced = prefManager.baseAppConfig?.configuration?.adsConfiguration?.splashAd?.isForced

        val context = LocalContext.current
        // Keyed on Unit, so the ad request runs once per entry into this composable and not on
        // recompositions caused by ads changing.
        LaunchedEffect(Unit) {
            val splashAdsLocation = if (isForced == true) {
                AdsLocation.SplashScreenForced
            } else {
                AdsLocation.SplashScreen
            }
            appConfigViewModel.getSplashAd(splashAdsLocation) {
                ads.value = it

            }

        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(black),
            contentAlignment = Alignment.TopStart
        ) {
            // Only the first image of the ad is used, both for the picture and for its click deep
            // link.
            val imageUrl = ads.value?.images?.firstOrNull()?.path
            val pathPrefix = prefManager.baseAppConfig?.configuration?.paths?.static
            AsyncImage(
                model = getSplashAdUrl(imageUrl, pathPrefix, ""),
                contentDescription = "splash",
                modifier = Modifier
                    .zIndex(0f)
                    .matchParentSize()
                    .clickable {
                        // Any exception from launching the deep link is swallowed, so a bad or
                        // unhandled link leaves the ad on screen.
                        try {
                            val deeplink = ads.value?.images?.firstOrNull()?.deeplink
                            if (deeplink != null) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        deeplink.toUri()
                                    )
                                )
                            }

                        } catch (_: Exception) {
                        }
                    },
            )

            // Forced ads get an on-screen CTA and a Skip button layered above the image with
            // zIndex 10. Unforced ads show the image only.
            if (isForced == true) {
                Column(
                    modifier = Modifier
                        .zIndex(10f)
                        .fillMaxWidth()
                        .padding(top = 70.dp, bottom = 50.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // The CTA button appears only when both its text and its URL are non-empty.
                    if (!ads.value?.ctaText.isNullOrEmpty() && !ads.value?.ctaUrl.isNullOrEmpty()) {
                        val adctaText = ads.value?.ctaText
                        val adctaUrl = ads.value?.ctaUrl
                        Button(
                            onClick = {
                                try {
                                    context.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            adctaUrl?.toUri()
                                        )
                                    )

                                    // Reported only after startActivity returns. If the launch
                                    // throws, the catch skips this tracking call too.
                                    AnalyticsProvider.getInstance()?.tracker?.adsImpression(
                                        adId = ads.value?.adId,
                                        adType = ads.value?.adType,
                                        adLocation = ads.value?.adLocation,
                                        deeplink = adctaUrl,
                                        subscriberID = "",
                                        adTitle = ads.value?.title
                                    )

                                } catch (_: Exception) {
                                }

                            },
                            modifier = Modifier
                                .align(Alignment.End)
                                .padding(top = 3.dp, end = 8.dp)
                                .height(30.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Red.withAlpha(.7f)
                            ),
                            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp)
                        ) {
                            Text(text = adctaText.orEmpty())
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .zIndex(10f)
                        .fillMaxSize()
                        .padding(bottom = 60.dp),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Calls the onNavigateNext passed in here, which ShowBottomSheet supplies as
                    // navigate. It leaves the ad at once instead of waiting for the timeout.
                    GradientM3Button(
                        onClick = onNavigateNext,
                        modifier = Modifier
                            .fillMaxWidth(0.95f)
                            .height(50.dp),
                        startColor = subscriberViewModel.appColors.gradient1,
                        middleColor = subscriberViewModel.appColors.gradient2,
                        endColor = subscriberViewModel.appColors.gradient3,
                        rippleColor = subscriberViewModel.appColors.gradient3,
                    ) {
                        Text(text = "Skip")
                    }
                }
            }
        }
        LaunchedEffect(Unit) {
            // Move on once the ad's visible duration has passed, unless the ad is forced (Skip then)
            navigateAfterSplashDelay(durationMillis, isForced, onNavigateNext)
        }
    }

    @Composable
    fun SplashVideoPlayer(rawResId: Int, onVideoEnded: () -> Unit) {
        val context = LocalContext.current
        // One player per time this composable enters composition. It is kept across recompositions
        // and released when the composable leaves.
        val exoPlayer = remember { ExoPlayer.Builder(context).build() }
        val isVideoReady = remember { mutableStateOf(false) }
        val lifecycleOwner = LocalLifecycleOwner.current

        // Release player on dispose
        DisposableEffect(exoPlayer) {
            onDispose {
                exoPlayer.release()
            }
        }

        // Lifecycle handling
        DisposableEffect(lifecycleOwner) {
            // Pauses on ON_PAUSE. On ON_RESUME it restarts only once isVideoReady is true, so
            // resuming never starts playback before the player reports ready.
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> {
                        exoPlayer.playWhenReady = false
                    }

                    Lifecycle.Event.ON_RESUME -> {
                        if (isVideoReady.value) exoPlayer.playWhenReady = true
                    }

                    Lifecycle.Event.ON_DESTROY -> exoPlayer.release()
                    else -> {}
                }
            }
            // Removed in onDispose so the observer does not outlive this composable.
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // Play the video
        LaunchedEffect(rawResId) {
            val uri = "android.resource://${context.packageName}/$rawResId".toUri()
            val mediaItem = MediaItem.fromUri(uri)
            exoPlayer.setMediaItem(mediaItem)
            // prepare loads the media. Setting playWhenReady then starts playback as soon as the
            // player has buffered.
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }

        // Listen for video ready and ended (or failed). The end triggers the config fetch and, on
        // success, the logo, ad or next-screen steps.
        DisposableEffect(exoPlayer) {
            // The listener gets the end callback and the ready flag that the lifecycle observer
            // reads.
            val listener = SplashVideoPlayerListener(exoPlayer, onVideoEnded, isVideoReady)
            exoPlayer.addListener(listener)
            // As the last expression, its result is the DisposableEffect's dispose handle, which
            // is what detaches the listener.
            ListenerRemovalEffect(exoPlayer, listener)
        }

        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    // Binds the remembered player. The factory runs once, so later recompositions
                    // keep the same view.
                    player = exoPlayer
                    useController = false
                    setShutterBackgroundColor(Color.Black.toArgb())
                    // Zoom mode fills the whole screen and crops the video edges instead of
                    // letterboxing.
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }

    @Composable
    fun ShowBottomSheet(
        showVideo: Boolean,
        showSheet: Boolean,
        showSplashAd: Boolean,
        onNavigateNext: () -> Unit,
        onSplashDone: () -> Unit
    ) {
        // Priority is ad, then video, then logo screen. Raising showSplashAd replaces whatever is
        // showing, including the logo screen that started the ad check.
        if (showSplashAd) {
            // The ad's timeout and its Skip button lead to onSplashDone, which is navigate, not
            // the config fetch.
            ShowSplashAds(prefManager, onSplashDone)
        } else if (showVideo) {
            // The video's end runs onNavigateNext, so the config fetch only starts after playback
            // finishes.
            SplashVideoPlayer(R.raw.splash_video, onNavigateNext)
        } else {
            // Logo screen, drawn after showVideo is lowered. It stays up until the ad check or
            // navigation moves on.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0XFF0A0A0A)),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Image(
                        painter = painterResource(id = R.drawable.ic_logo),
                        contentDescription = "splash",
                        modifier = Modifier.size(150.dp)
                    )
                    Spacer(Modifier.height(5.dp))
                    Text(
                        text = "Welcome to Example TV!",
                        color = Color.White,
                        fontSize = 20.sp
                    )
                }
            }

            if (showSheet) {
                // Runs once when the logo screen appears, not on every recomposition. The ad
                // check writes the activity's showSplashAd, which recomposes into the ad branch.
                LaunchedEffect(Unit) {
                    // Receives navigate as its completion callback, so the activity can also move
                    // on from here without an ad.
                    checkSplashAdVisibility(this@SplashActivity, onSplashDone)
                }
            }
        }
    }

    /**
     * Clears the job reference when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        job = null
    }
}
