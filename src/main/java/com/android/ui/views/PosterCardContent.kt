/*
 * Draws a single poster tile. PosterCard resolves the layout, reads both animation scopes from
 * composition locals, builds a clipped clickable Column and calls a PosterCardContent with that
 * column's scope. PosterCardContent picks one of three bodies: a banner when an ad item's id is
 * "-1", an image masthead for other ad items, or the poster image as a shared element with an
 * optional watched-progress bar.
 */
package com.android.ui.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import androidx.hilt.navigation.compose.hiltViewModel
import com.android.LocalNavAnimatedVisibilityScope
import com.android.LocalSharedTransitionScope
import com.android.customViews.NetworkImageView
import com.android.utils.getTop10Images
import com.android.viewmodel.SubscriberViewModel
import com.api.model.BanglaContent
import com.api.model.baseConfig.Configuration
import com.api.model.screenConfig.AdsData

/**
 * A composable ColumnScope lambda that holds every value its body reads; PosterCard builds one and
 * calls it with its Column's scope.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
class PosterCardContent(
    val isPosterAd: Boolean,
    val index: Int,
    val subscriberViewModel: SubscriberViewModel,
    val adsData: AdsData?,
    val item: BanglaContent,
    val layoutDetails: Configuration.LayoutDetails,
    val sharedScope: SharedTransitionScope?,
    val isContinueWatching: Boolean,
    val animatedScope: AnimatedVisibilityScope?,
) : @Composable (ColumnScope) -> Unit {
    /**
     * Check order matters: the id "-1" test must come before the plain isPosterAd test, or banner
     * ad items would be drawn as mastheads.
     */
    @Composable
    override fun invoke(
        col: ColumnScope
    ) {
        if (isPosterAd && item.id == "-1") {
            // bindBannerViews' rows: an Ad Manager banner of the ad unit they carry.
            AdManagerBanner(Modifier.fillMaxSize(), item.bannerAdId.orEmpty())
        } else if (isPosterAd) {
            // Keyed on index and bannerAdId: if a different item arrives at the same index, its
            // own bannerAdId is used.
            val urlOfImage = remember(index, item.bannerAdId) { mutableStateOf(item.bannerAdId) }
            // The image URL is the view model's base URL followed by the banner id, e.g. a base of
            // "img/" and an id of "ad1.png" give "img/ad1.png".
            val imageUrl = subscriberViewModel.imageBaseUrl + urlOfImage.value
            // With no adsData every ad field below is null; the deeplink comes from the item
            // itself.
            AdMastHead(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
                adsUrl = imageUrl,
                ctaText = adsData?.ctaText,
                ctaUrl = adsData?.ctaUrl,
                deeplink = item.deepLink,
                adId = adsData?.adId,
                adType = adsData?.adType,
                adLocation = adsData?.adLocation,
                adTitle = adsData?.title,
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
            ) {
                // Chooses the item's image for the layout's ratio, "2:3" when the layout gives
                // none, and passes its path (null when no image is found) with the layout's image
                // parameter to getImage.
                val image = subscriberViewModel.getImage(
                    item.getImageBasedOnImageRatio(
                        layoutDetails.imageRatio ?: "2:3"
                    )?.path, layoutDetails.imageParemeter
                )
                // requireNotNull throws IllegalArgumentException when either scope is null, so
                // this branch, unlike the two ad branches, needs both composition locals provided.
                with(requireNotNull(sharedScope)) {
                    NetworkImageView(
                        image, modifier = Modifier
                            .fillMaxSize()
                            .clip(
                                RoundedCornerShape(3.dp)
                            ).sharedElement(
                                rememberSharedContentState(key = item.sharedImage ?: ""),
                                animatedVisibilityScope = requireNotNull(animatedScope)
                            ),
                        scale = ContentScale.Fit
                    )
                }

                if (isContinueWatching) {
                    // True only when the duration truncates to a positive Int; a duration of 0.5
                    // truncates to 0 and a null one counts as 0, so both give a zero-width red
                    // fill.
                    val totalDuration = ((item.duration?.toInt() ?: 0) > 0)
                    // Watched fraction of the whole, e.g. 30 watched of 120 gives 0.25, so the red
                    // fill covers a quarter of the track.
                    val totalDurationLambda =
                        if (totalDuration) item.watchedDuration / (item.duration
                            ?: 1f) else 0f
                    // A 3dp white track along the poster's bottom edge; the red Box inside it
                    // fills the watched fraction of its width.
                    Box(
                        modifier = Modifier.align(alignment = Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(3.dp)
                            .background(color = Color.White)
                    ) {
                        Box(
                            modifier = Modifier.fillMaxHeight()
                                .fillMaxWidth(totalDurationLambda)
                                .background(color = Color.Red)
                        )
                    }
                }
            }

        }
    }
}

/**
 * One poster of a rail or grid: tap opens the item, long press hands it to onLongItemClick. Live
 * items are round; top-ten rails put the rank image before the poster. The image, ad masthead and
 * continue-watching bar come from PosterCardContent.
 */
@OptIn(ExperimentalSharedTransitionApi::class, ExperimentalFoundationApi::class)
@Composable
fun PosterCard(
    banglaContent: BanglaContent,
    onItemClick: (BanglaContent) -> Unit,
    onLongItemClick: ((BanglaContent) -> Unit)?,
    isLive: Boolean,
    layoutDetails: Configuration.LayoutDetails?,
    isContinueWatching: Boolean = false,
    isBannerAd: Boolean = false,
    isTopTen: Boolean = false,
    itemIndex: Int = 0,
    adsData: AdsData? = null,
    subscriberViewModel: SubscriberViewModel = hiltViewModel()
) {
    // A null layoutDetails falls back to the default layout, which then decides both the
    // orientation and the image that is shown.
    val details = layoutDetails ?: Configuration.LayoutDetails().default
    // Only the exact ratio "16:9" gives a landscape poster; every other ratio, including null, is
    // portrait.
    val orientation = if (details.imageRatio == "16:9") "LANDSCAPE" else "PORTRAIT"
    val sharedScope = LocalSharedTransitionScope.current
    val animatedScope = LocalNavAnimatedVisibilityScope.current
    // Bottom alignment keeps the rank image level with the poster's bottom edge when their heights
    // differ.
    Row(verticalAlignment = Alignment.Bottom) {
        if (isTopTen) {
            Image(painter = painterResource(getTop10Images(itemIndex)), contentDescription = null, modifier = Modifier.height(80.dp))
        }
        // clip comes before combinedClickable, so the click indication is drawn inside the circle
        // or rounded shape.
        Column(
            modifier = responsiveCarouselPoster(orientation)
                .clip(if (isLive) CircleShape else RoundedCornerShape(3.dp))
                .combinedClickable(
                    onClick = { onItemClick(banglaContent) },
                    onLongClick = { onLongItemClick?.invoke(banglaContent) }
                )
        ) {
            // Builds a fresh PosterCardContent on each recomposition and invokes it at once with
            // this Column's scope; isBannerAd becomes its isPosterAd flag.
            PosterCardContent(
                isBannerAd, itemIndex, subscriberViewModel, adsData, banglaContent, details,
                sharedScope, isContinueWatching, animatedScope
            )(this)
        }
    }
}
