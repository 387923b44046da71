/*
 * Compose views for ads: a Google Ad Manager banner hosted through AndroidView, and image ads
 * built from AdsData or explicit values. AdBanner and AdPlayPause pick one image at random from
 * the ad's images, skipping paths already shown by that composable, and start over when every path
 * has been used. A LaunchedEffect records each pick in a remembered state list, which later picks
 * read. Tapping an image opens its deeplink, and tapping the CTA button opens ctaUrl, each with an
 * ACTION_VIEW intent; the analytics tracker is called only after startActivity returns, and any
 * exception is swallowed.
 */
package com.android.ui.views

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.android.analytics.AnalyticsProvider
import com.android.utils.withAlpha
import com.api.model.screenConfig.AdsData
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

@Composable
fun AdManagerBanner(
    modifier: Modifier = Modifier,
    adUnitId: String = "ca-app-pub-3940256099942544/6300978111" // test id
) {
    val context = LocalContext.current

    // The factory runs only when the view is created, so the ad loads once; with the no-op update,
    // a later adUnitId value never reaches the existing view.
    AndroidView(
        modifier = modifier,
        factory = {
            AdManagerAdView(context).apply {
                // Only the standard banner size is requested, and the view spans the full width
                // with its height wrapping the ad.
                setAdSizes(AdSize.BANNER)
                this.adUnitId = adUnitId
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                loadAd(AdManagerAdRequest.Builder().build())
                // The listener overrides nothing, so load results and failures are ignored.
                adListener = object : AdListener() {}
            }
        },
        update = { /* no-op */ }
    )
}

/**
 * index is the remember key: the same index keeps the current image across recompositions, and a
 * new index triggers a fresh pick.
 */
@Composable
fun AdBanner(data: com.api.model.screenConfig.AdsData?, imageBaseUrl: String, index: Int? = 0) {
    val context = LocalContext.current

    // Random image path selection with reset logic
    val shownPaths = remember { mutableStateListOf<String>() }
    val images = data?.images ?: emptyList()
    // This is recomputed on every composition but is read only when the remember block below runs.
    val availableImages = images.filter { it.path !in shownPaths }

    // Example with images A and B: the first pick is A and A is recorded. A new index leaves only
    // B available, so B is picked. On the next index change nothing is available, so the list is
    // cleared and the pick is made from both images again.
    val selectedImage = remember(index) {
        if (availableImages.isEmpty()) {
            shownPaths.clear()
            images.shuffled().firstOrNull()
        } else {
            availableImages.shuffled().firstOrNull()
        }
    }

    // Recording happens after composition, and the effect runs again only when the selection
    // changes, so recompositions do not record the same path twice.
    LaunchedEffect(selectedImage) {
        selectedImage?.path?.let { shownPaths.add(it) }
    }

    val ctaText = data?.ctaText
    val ctaUrl = data?.ctaUrl

    // A null data or empty image list leaves selectedImage null, and nothing is drawn.
    selectedImage?.let {
        val imageUrl = "$imageBaseUrl${it.path}"
        val (w, h) = parseRatio(it.ratio)
        val density = LocalDensity.current
        val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
        // The box height is the screen width times h/w. The px round trip gives back the same dp,
        // so with a 360dp screen and ratio "6:1" the height is 360 × 1/6 = 60dp.
        val imageHeightPx = with(density) { screenWidthDp.toPx() } * (h / w)
        val imageHeightDp = with(density) { imageHeightPx.toDp() }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(imageHeightDp)
                .clickable {
                    try {
                        // Inside this block it is the deeplink string. With no deeplink, a tap
                        // does nothing. If startActivity throws, for example when no app handles
                        // the URI, the tracking call is skipped and the error is dropped.
                        it.deeplink?.let {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                            context.startActivity(intent)
                            AnalyticsProvider.getInstance()?.tracker
                                ?.adsImpression(
                                    data?.adId,
                                    data?.adType,
                                    data?.adLocation,
                                    it,
                                    "",
                                    data?.title
                                )
                        }
                    } catch (e: Exception) { /* Ignored */
                    }
                }
        ) {
            // FillBounds stretches the image to the box, whose height already follows the image's
            // ratio.
            AsyncImage(
                model = imageUrl,
                contentDescription = it.imgType ?: "Ad Banner",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // The button shows only when both the text and the URL are non-empty, so ctaUrl is
            // non-null when it is parsed.
            if (!ctaText.isNullOrEmpty() && !ctaUrl.isNullOrEmpty()) {
                // The button sits over the clickable box and takes its own taps, so the deeplink
                // click does not fire for them.
                Button(
                    onClick = {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ctaUrl))
                            context.startActivity(intent)
                            AnalyticsProvider.getInstance()?.tracker
                                ?.adsImpression(
                                    data?.adId,
                                    data?.adType,
                                    data?.adLocation,
                                    ctaUrl,
                                    "",
                                    data?.title
                                )
                        } catch (e: Exception) { /* Ignored */
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 3.dp, end = 8.dp)
                        .height(30.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Red.withAlpha(0.7f)),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp)
                ) {
                    Text(
                        text = ctaText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

/**
 * The image-picking logic matches AdBanner, but the pick is keyed on the image list rather than an
 * index. The height is fixed at 70dp, and the image is fitted rather than stretched.
 */
@Composable
fun AdPlayPause(
    modifier: Modifier,
    data: com.api.model.screenConfig.AdsData?,
    imageBaseUrl: String
) {
    val context = LocalContext.current

    val shownPaths = remember { mutableStateListOf<String>() }
    val images = data?.images ?: emptyList()
    val availableImages = images.filter { it.path !in shownPaths }

    // Keyed on the full image list, so a new pick is made only when the images change.
    // Recompositions caused by shownPaths changing keep the current image.
    val selectedImage = remember(images) {
        if (availableImages.isEmpty()) {
            shownPaths.clear()
            images.shuffled().firstOrNull()
        } else {
            availableImages.shuffled().firstOrNull()
        }
    }

    LaunchedEffect(selectedImage) {
        selectedImage?.path?.let { shownPaths.add(it) }
    }

    val ctaText = data?.ctaText
    val ctaUrl = data?.ctaUrl

    selectedImage?.let {
        val imageUrl = "$imageBaseUrl${it.path}"

        Box(
            modifier = modifier
                .height(70.dp)
                .fillMaxWidth()
        ) {
            // Here the click handler is on the image, not the Box, so only taps on the image area
            // open the deeplink.
            AsyncImage(
                model = imageUrl,
                contentDescription = it.imgType ?: "Ad Banner",
                modifier = Modifier
                    .matchParentSize()
                    .clickable {
                        try {
                            // it is the deeplink string in this block. Tracking is reached only if
                            // startActivity did not throw.
                            it.deeplink?.let {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                                context.startActivity(intent)
                                AnalyticsProvider.getInstance()?.tracker?.adsImpression(
                                    data?.adId,
                                    data?.adType,
                                    data?.adLocation,
                                    it,
                                    "",
                                    data?.title
                                )
                            }
                        } catch (e: Exception) { /* Ignored */
                        }
                    },
                contentScale = ContentScale.Fit
            )

            // CTA Button
            if (!ctaText.isNullOrEmpty() && !ctaUrl.isNullOrEmpty()) {
                // This button is identical to AdBanner's except that it has no top padding.
                Button(
                    onClick = {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ctaUrl))
                            context.startActivity(intent)
                            AnalyticsProvider.getInstance()?.tracker
                                ?.adsImpression(
                                    data?.adId,
                                    data?.adType,
                                    data?.adLocation,
                                    ctaUrl,
                                    "",
                                    data?.title
                                )
                        } catch (e: Exception) { /* Ignored */
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(end = 8.dp)
                        .height(30.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Red.withAlpha(0.7f)),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp)
                ) {
                    Text(
                        text = ctaText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

/**
 * Every value is passed in directly rather than read from AdsData. Size and placement come
 * entirely from the caller's modifier, and no image selection takes place.
 */
@Composable
fun AdMastHead(
    modifier: Modifier,
    adsUrl: String,
    ctaText: String?,
    ctaUrl: String?,
    deeplink: String?,
    adId: String?,
    adType: String?,
    adLocation: String?,
    adTitle: String?
) {
    val context = LocalContext.current

    Box(modifier = modifier) {
        AsyncImage(
            model = adsUrl,
            contentDescription = "Ad Banner",
            modifier = Modifier
                .matchParentSize()
                .clickable {
                    try {
                        // A null deeplink makes the tap do nothing. Tracking receives the deeplink
                        // as the opened URL.
                        deeplink?.let {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                            context.startActivity(intent)
                            AnalyticsProvider.getInstance()?.tracker?.adsImpression(
                                adId, adType, adLocation, it, "", adTitle
                            )
                        }
                    } catch (e: Exception) { /* Ignored */
                    }
                },
            contentScale = ContentScale.FillBounds
        )

        if (!ctaText.isNullOrEmpty() && !ctaUrl.isNullOrEmpty()) {
            // This button is smaller than the other variants, at 20dp tall with 5dp side padding,
            // to fit the masthead.
            Button(
                onClick = {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ctaUrl))
                        context.startActivity(intent)
                        AnalyticsProvider.getInstance()?.tracker?.adsImpression(
                            adId, adType, adLocation, ctaUrl, "", adTitle
                        )
                    } catch (e: Exception) { /* Ignored */
                    }
                },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .height(20.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Red.withAlpha(0.7f)),
                contentPadding = PaddingValues(horizontal = 5.dp, vertical = 2.dp)
            ) {
                // Turning off includeFontPadding removes the platform's extra padding above and
                // below the text, which helps the 8sp text on a 9sp line fit inside the 20dp
                // button.
                Text(
                    text = ctaText,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 9.sp,
                    style = LocalTextStyle.current.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )

            }
        }
    }
}

// Helper to parse ratio like "6:1" to (6f, 1f)
fun parseRatio(ratio: String?): Pair<Float, Float> {
    // Returns (width, height), which AdBanner reads as h / w. A null ratio gives a square, 1:1.
    if (ratio == null) return 1f to 1f
    val parts = ratio.split(":")
    // Each side falls back to 1f on its own, so "abc:2" gives (1f, 2f). A string without exactly
    // one colon, such as "6" or "16:9:1", gives (1f, 1f).
    return if (parts.size == 2) {
        (parts[0].toFloatOrNull() ?: 1f) to (parts[1].toFloatOrNull() ?: 1f)
    } else 1f to 1f
}
