/*
 * Top-level helpers used across the app's screens. They format plan amounts, durations, relative
 * times and dates, and mask emails and phone numbers. They also launch share, store and browser
 * intents, draw Compose shimmer placeholders, read track and DRM data for playback, and insert ad
 * rows into content lists. Most functions stand alone, with a few chains: the two share helpers
 * end in shareContent, timeAgo falls back to convertSecondsToDate, evaluateWatchNowState relies on
 * parseIsoDate and formatLocal, and mergeContentWithAds draws ids from generateUniqueId.
 */
package com.android.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import com.android.R
import com.android.Route
import com.android.ui.views.responsiveCarouselPoster
import com.api.PrefManager
import com.api.apiutils.format
import com.api.apiutils.isLegalEmail
import com.api.apiutils.isNull
import com.api.apiutils.isTablet
import com.api.model.BanglaContent
import com.api.model.DownloadQuality
import com.api.model.PlanInterval
import com.api.model.baseConfig.Configuration
import com.api.model.notification.Notification
import com.api.model.screenConfig.AdsData
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Maps each plan interval to its localized label; a null interval falls to the else branch and
 * returns null.
 */
fun Context.PlanInterval(interval: PlanInterval?): String? {
    return when (interval) {
        PlanInterval.YEAR -> getString(R.string.interval_yearly)
        PlanInterval.HALFYEAR -> getString(R.string.interval_half_yearly)
        PlanInterval.QUARTER -> getString(R.string.interval_quaterly)
        PlanInterval.MONTH -> getString(R.string.interval_monthly)
        PlanInterval.WEEK -> getString(R.string.interval_weekly)
        PlanInterval.DAY -> getString(R.string.interval_daily)
        else -> null
    }
}

/**
 * Opens the URL in a Custom Tab that shows the page title on a black toolbar; the string is parsed
 * as-is, without validation.
 */
fun openUrlInChromeTab(context: Context, url: String) {
    val customTabsIntent = CustomTabsIntent.Builder()
        .setShowTitle(true)
        .setToolbarColor(android.graphics.Color.BLACK)
        .build()

    customTabsIntent.launchUrl(context, Uri.parse(url))
}

/**
 * A null context makes this a no-op; otherwise it opens a VIEW intent on the store details URL
 * built from this app's own package name.
 */
fun callRateUsIntent(context: Context?) {
    context?.let {
        val uri: Uri = Uri.parse("https://play.google.com/store/apps/details?id=${it.packageName}")
        val rateIntent = Intent(Intent.ACTION_VIEW, uri)
        it.startActivity(rateIntent)
    }
}

/**
 * Builds the share text as the localized message followed by the store URL on a new line, passing
 * placeholder content whose title becomes the share title extra.
 */
fun Context.shareAppLink() {
    val packageName = "https://play.google.com/store/apps/details?id=${this.packageName}"
    val title = resources.getString(R.string.app_share_message, resources.getString(R.string.app_name))
    shareContent("$title\n$packageName", BanglaContent(id = "", title = ""))
}

/**
 * The amount is in minor units and is divided by 100. With symbol "$", 12345 gives "$ 123.45",
 * 50000 gives "$ 500" and 150000 gives "$ 1,500". Other symbols truncate to an integer, so "Rs"
 * with 12345 gives "Rs 123". With isFromPayment, dollar amounts always show two decimals, so 50000
 * gives "$ 500.00".
 */
@SuppressLint("StringFormatInvalid")
fun formatPlanAmountWithCurrency(
    amount: Double?,
    symbol: String,
    isFromPayment: Boolean = false
): SpannableStringBuilder {
    val sb = SpannableStringBuilder()

    // Null and zero both return a bare "0" without the symbol.
    if (amount == null || amount == 0.0) {
        return sb.append("0")
    }

    sb.append(symbol).append(" ")

    val actualAmount = amount / 100

    if (isFromPayment) {
        if (symbol == "USD" || symbol == "$") {
            val formatted = String.format(java.util.Locale.ENGLISH, "%.2f", actualAmount)
            sb.append(formatted)
        } else {
            val amountInt = actualAmount.toInt()
            sb.append(amountInt.toString())
        }
        return sb
    } else {
        // Fractions under half a cent count as whole, so 100.004 takes the whole-number branch and
        // 100.25 the decimal one.
        val fractional = kotlin.math.abs(actualAmount) % 1.0
        val isDecimal = fractional >= 0.005

        if (isDecimal) {
            if (symbol == "USD" || symbol == "$") {
                val formatted = String.format(java.util.Locale.ENGLISH, "%.2f", actualAmount)
                sb.append(formatted)
            } else {
                val amountInt = actualAmount.toInt()
                sb.append(amountInt.toString())
            }
        } else {
            // Only dollar amounts get grouping separators; other symbols append the integer
            // followed by a trailing space.
            val formatter = java.text.DecimalFormat("#,###")
            if (symbol == "USD" || symbol == "$") {
                sb.append(formatter.format(actualAmount))
            } else {
                sb.append("${actualAmount.toInt()} ")
            }
        }
    }

    return sb
}


fun getAmountInRupees(amount: String?) : String{
    if(amount.isNull()) return "0"
    return (amount?.toDouble()?.div(100.0)).toString()
}

/**
 * Adds the "+977" prefix only when it is missing, so "12345" becomes "+97712345" and an
 * already-prefixed number is returned unchanged.
 */
fun formatMobileNumber(mobileNumber: String): String {
    return if (mobileNumber.startsWith("+977")) {
        mobileNumber
    } else {
        "+977$mobileNumber"
    }
}

/**
 * Recursively unwraps ContextWrapper layers until an Activity is found; it throws if the chain
 * ends in a context that is neither.
 */
fun Context.findActivity(): Activity {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> throw IllegalStateException("No Activity found")
    }
}

/**
 * Chooses the tablet or mobile URL by device type; a null ad or a missing URL yields an empty
 * string.
 */
fun Context.getSPlashAdsUrl(splashAd: Configuration.SplashAd?) : Any {
    return if (this.isTablet()) splashAd?.tabletAdUrl ?: "" else splashAd?.mobileAdUrl?: ""
}

/**
 * A non-empty path takes priority and is appended directly to the base URL; otherwise the full
 * splash URL is returned via toString.
 */
fun getSplashAdUrl(path: String?,imageBaseUrl :String?,splashAdUrl : String?): String {
    return if (!path.isNullOrEmpty()) {
        imageBaseUrl + path
    } else {
        splashAdUrl.toString()
    }
}

/**
 * Lowercases everything, then capitalizes the first character of each space-separated word, so
 * "HELLO wORLD" becomes "Hello World"; repeated spaces survive as empty words.
 */
fun String.toCamelCase(): String {
    return this.lowercase()
        .split(" ")
        .joinToString(" ") { word ->
            word.replaceFirstChar { it.titlecase() }
        }
}

/**
 * Treats the string as a region code and returns the country's display name in the default locale;
 * a null receiver returns null.
 */
fun String?.displayCountry(): String? {
    if (this == null) return null
    val locale = Locale("", this)
    return locale.displayCountry
}

fun maskContactInfo(input: String): String {
    if (input.isEmpty()) return ""

    // Email
    if (input.contains("@")) {
        val parts = input.split("@")
        return if (parts.size == 2 && parts[0].length > 1) {
            val prefix = parts[0].first() // first letter of local part
            val maskedLocal = prefix + "*".repeat(parts[0].length - 1)
            "$maskedLocal@${parts[1]}"
        } else {
            input // no change
        }
    }

    // Phone number
    return if (input.length >= 6) {
        val start = input.take(2)
        val end = input.takeLast(2)
        "$start*****$end"
    } else {
        "*".repeat(input.length)
    }
}

/**
 * Returns the three download qualities in a fixed low, medium, high order.
 */
fun Context.getQualities(): List<DownloadQuality> {
    return listOf(DownloadQuality.LOW, DownloadQuality.MEDIUM, DownloadQuality.HIGH)
}

/**
 * The time is in epoch seconds and is compared with the current second. A gap of 150 gives the
 * minutes string with 2, and 5000 gives the single-hour string. A gap of a day or more falls back
 * to an absolute date. A time later than now, or not positive, returns a literal English string.
 */
fun timeAgo(context: Context, time: Long?): String {
    if (time == null) return ""
    val nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    if (time > nowSeconds || time <= 0) {
        return "in the future"
    }

    val diff = nowSeconds - time

    return when {
        diff < 2 -> context.getString(R.string.second_ago)
        diff < 60 -> String.format(Locale.ENGLISH,context.getString(R.string.seconds_ago), diff)
        diff < 120 -> context.getString(R.string.minute_ago)
        diff < 3600 -> String.format(Locale.ENGLISH, context.getString(R.string.minutes_ago), diff / 60)
        diff < 7200 -> context.getString(R.string.hour_ago)
        diff < 86400 -> String.format(Locale.ENGLISH, context.getString(R.string.hours_ago), diff / 3600)
        else -> {
            time.convertSecondsToDate()
        }
    }
}

/**
 * Multiplies seconds by 1000 for Date and formats as "MMMM dd, yyyy" in the device's default time
 * zone.
 */
fun Long.convertSecondsToDate(): String {
    val dateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH)
    return dateFormat.format(Date(this * 1000))
}

/**
 * Truncating conversion, so 1999 ms becomes 1 s.
 */
fun Long.toSeconds(): Long {
    return TimeUnit.MILLISECONDS.toSeconds(this)
}

/**
 * A single infinite transition pulses alpha between 0.3 and 0.8 over 900 ms, reversing each cycle.
 * Every placeholder box reads the same alpha, so all boxes pulse in step. Row mode draws count
 * rows of itemCount posters each. Grid mode ignores both parameters and always draws 12 cells in 3
 * columns.
 */
@Composable
fun PortraitShimmer(orientation: ShimmerOrientation,count: Int = 4, itemCount : Int = 5) {
    val shape = RoundedCornerShape(12.dp)
    val shimmerColor = Color(0xFF222222)

    val transition = rememberInfiniteTransition(label = "shimmer")
    val alpha by transition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), label = "a"
    )

    when(orientation) {
        ShimmerOrientation.Carousel -> {
            // The carousel placeholder is a single unclipped box sized by responsiveCarouselPoster
            // for the portrait layout.
            Box(
                modifier = responsiveCarouselPoster("PORTRAIT").alpha(alpha)
                    .background(shimmerColor)
            )
        }
        ShimmerOrientation.Row -> {
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                repeat(count) {
                    // Each repeated LazyRow is an independent horizontal list; every row holds
                    // itemCount boxes of 100 dp width at a 2:3 ratio.
                    LazyRow(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = 16.dp,vertical = 2.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(itemCount) {
                            Box(
                                modifier = Modifier
                                    .width(100.dp)
                                    .aspectRatio(2f / 3f) // Portrait poster ratio
                                    .clip(shape)
                                    .alpha(alpha)
                                    .background(shimmerColor))
                        }
                    }
                }
            }
        }
        ShimmerOrientation.Grid -> {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 12.dp,vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(12) {
                    Box(
                        modifier = Modifier.aspectRatio(2f / 3f).clip(shape)
                            .alpha(alpha)
                            .background(shimmerColor)
                    )
                }
            }
        }
    }
}

/**
 * Returns the default from a fresh LayoutDetails when the key is empty or no layout is configured
 * under it.
 */
fun getLayoutDetails(layout: String?,prefManager: PrefManager): Configuration.LayoutDetails {
    if (layout.isNullOrEmpty()) return Configuration.LayoutDetails().default
    return prefManager.baseAppConfig?.configuration?.layouts?.get(layout) ?: Configuration.LayoutDetails().default
}

/**
 * Builds six placeholder items with ids "0" through "5", because the range 0..5 is inclusive.
 */
fun getEmptyContents(): List<BanglaContent> {
    val contents = mutableListOf<BanglaContent>()
    for (i in 0..5) {
        contents.add(
            BanglaContent(id = i.toString())
        )
    }
    return contents
}

/**
 * 3725 gives "01:02:05" and 125 gives "02:05"; the hours field appears only when it is non-zero.
 */
fun formatTime(seconds: Long): String {
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val secs = seconds % 60

    return if (hours > 0) {
        String.format("%02d:%02d:%02d", hours, minutes, secs)
    } else {
        String.format("%02d:%02d", minutes, secs)
    }
}

/**
 * Pops back when there is a previous entry. Otherwise it navigates to the home route built from
 * destinationRoute, clearing the whole back stack first and avoiding a duplicate top entry.
 */
fun navigateBackOrToDestination(
    navController: NavController,
    destinationRoute: String
) {
    if (navController.previousBackStackEntry != null) {
        navController.popBackStack()
    } else {
        navController.navigate(Route.Home.create(destinationRoute)) {
            // Clears everything from backstack
            popUpTo(0) { inclusive = true }
            launchSingleTop = true
        }
    }
}

/**
 * The yesterday check shifts the date forward one day and tests isToday. The receiver is
 * force-unwrapped only in those two branches, so a null context throws only for today or
 * yesterday.
 */
fun Context?.getTodayYestDate(date: Date): String {
    return when {
        android.text.format.DateUtils.isToday(date.time) -> this!!.getString(R.string.today)
        android.text.format.DateUtils.isToday(date.time + 86_400_000) -> this!!.getString(R.string.yesterday)
        else -> date.format("dd MMMM yyyy")
    }
}

// Groups notifications under the header produced for each notification date
fun groupNotificationsByDate(notifications: List<Notification>, getHeader: (Date) -> String): Map<String, List<Notification>> {
    // groupBy keeps headers in first-seen order and preserves the input order within each group.
    return notifications.groupBy { notification ->
        getHeader(notification.notificationDate)
    }
}

/**
 * Same layout as formatTime, but sub-second remainders are truncated first, so 3725900 ms gives
 * "01:02:05".
 */
fun formatMillis(millis: Long): String {
    val totalSeconds = millis / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60

    return if (hours > 0)
        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    else
        String.format("%02d:%02d", minutes, seconds)
}

/**
 * Fills share_message with the content title and app name, then appends the URL on its own line.
 */
fun Context.shareContentInformation(url: String,content: BanglaContent) {
    val info = resources.getString(R.string.share_message,content.title,resources.getString(R.string.app_name))
    shareContent("$info\n$url",content)
}

/**
 * Sends the message as plain text through a chooser with no chooser title; the content title goes
 * into EXTRA_TITLE.
 */
fun Context.shareContent(message: String,content: BanglaContent) {
    val shareIntent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, message)
        .putExtra(Intent.EXTRA_TITLE, content.title)
    startActivity(Intent.createChooser(shareIntent, null))
}

/**
 * Downloads the whole manifest on the IO dispatcher and base64-decodes the first cenc:pssh
 * element's text. The lazy match stops at the first closing tag, and "." does not cross line
 * breaks, so a value split over lines is not found. Network, parse and decode failures all return
 * null after printing the stack trace.
 */
suspend fun extractPsshFromMpd(mpdUrl: String): ByteArray? {
    return withContext(Dispatchers.IO) {
        try {
            val connection = URL(mpdUrl).openConnection() as HttpURLConnection
            val inputStream = connection.inputStream
            val mpdText = inputStream.bufferedReader().use { it.readText() }

            // Basic XML parsing to find <cenc:pssh> text
            val psshRegex = "<cenc:pssh>(.*?)</cenc:pssh>".toRegex()
            val match = psshRegex.find(mpdText)

            match?.groups?.get(1)?.value?.let { base64Pssh ->
                android.util.Base64.decode(base64Pssh, android.util.Base64.DEFAULT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

/**
 * Converts this calendar day in the system zone to UTC bounds, ending at 23:59:59 local time. In a
 * UTC+6 zone the start is 18:00:00 of the previous day and the end is 17:59:59. URL encoding turns
 * each space into "+" and each ":" into "%3A".
 */
fun LocalDate.getStartEndDateTimeUtcUrlEncoded(format: String = "yyyy-MM-dd HH:mm:ss"): Pair<String, String> {
    val zone = ZoneId.systemDefault()
    val startOfDayUtc: ZonedDateTime = this.atStartOfDay(zone).withZoneSameInstant(ZoneOffset.UTC)
    val endOfDayUtc: ZonedDateTime = this.atTime(LocalTime.of(23, 59, 59))
        .atZone(zone)
        .withZoneSameInstant(ZoneOffset.UTC)

    val formatter = DateTimeFormatter.ofPattern(format)
    val startRaw = startOfDayUtc.format(formatter)
    val endRaw = endOfDayUtc.format(formatter)

    val startEncoded = URLEncoder.encode(startRaw, "UTF-8")
    val endEncoded = URLEncoder.encode(endRaw, "UTF-8")

    return Pair(startEncoded, endEncoded)
}

/**
 * Non-list input yields an empty list, and non-String elements are silently dropped.
 */
fun getArrayListFromObject(obj: Any?): ArrayList<String> {
    if (obj is List<*>) {
        val stringList = obj.mapNotNull { it as? String }
        return ArrayList(stringList)
    }
    return arrayListOf()
}


/**
 * Each entry is "start/end", with each side given as "h:m:s" and converted to seconds, so
 * "00:01:30/00:02:00" gives (90, 120). Entries without exactly one "/" are skipped. A side with
 * fewer than three fields or non-numeric text makes the whole result null.
 */
fun getSkipTimings(timings: ArrayList<String>?): List<Pair<Int, Int>>? {
    return try {
        val format = { t: String ->
            val parts = t.trim().split(":").map { it.trim().toInt() }
            parts[0] * 3600 + parts[1] * 60 + parts[2]
        }

        timings?.mapNotNull {
            val parts = it.split("/")
            if (parts.size == 2) {
                val startSec = format(parts[0])
                val endSec = format(parts[1])
                startSec to endSec
            } else null
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Joins the content and profile ids with a hyphen, so each content has a separate key per profile.
 */
fun getOfflineId(contentId: String, profileId: String): String {
    return "$contentId-$profileId"
}

/**
 * Scans every track group; if several tracks of a type are selected, the last one scanned wins.
 * Either language can be null when nothing is selected or the format has no language.
 */
fun getCurrentTrackLanguages(player: ExoPlayer): Pair<String?, String?> {
    var audioLang: String? = null
    var subtitleLang: String? = null

    for (groupIndex in 0 until player.currentTracks.groups.size) {
        val group = player.currentTracks.groups[groupIndex]

        // Audio
        if (group.type == C.TRACK_TYPE_AUDIO) {
            for (trackIndex in 0 until group.length) {
                if (group.isTrackSelected(trackIndex)) {
                    val format = group.getTrackFormat(trackIndex)
                    audioLang = format.language
                }
            }
        }

        // Subtitle / Text
        if (group.type == C.TRACK_TYPE_TEXT) {
            for (trackIndex in 0 until group.length) {
                if (group.isTrackSelected(trackIndex)) {
                    val format = group.getTrackFormat(trackIndex)
                    subtitleLang = format.language
                }
            }
        }
    }

    return Pair(audioLang, subtitleLang)
}

fun maskText(value: String): String {
    val chars = value.toCharArray()
    var i: Int
    if(value.isLegalEmail() == true){
        val end = value.indexOf("@") -3
        i = if(end > 3){3}else{1}
        while (i < end) {
            chars[i] = '*'
            i++
        }
    }else{
        i = 3
        val end = value.length -3
        while (i < end) {
            chars[i] = '*'
            i ++
        }
    }
    return chars.concatToString()
}

/**
 * Indexes 0 to 9 select the matching numbered icon; any other index falls back to the first icon.
 */
fun getTop10Images(index : Int) : Int {
    return when(index) {
        0 -> R.drawable.icon_1
        1 -> R.drawable.icon_2
        2 -> R.drawable.icon_3
        3 -> R.drawable.icon_4
        4 -> R.drawable.icon_5
        5 -> R.drawable.icon_6
        6 -> R.drawable.icon_7
        7 -> R.drawable.icon_8
        8 -> R.drawable.icon_9
        9 -> R.drawable.icon_10

        else -> R.drawable.icon_1
    }
}

/**
 * Accepts only the millisecond form with a literal Z and reads it as UTC; other shapes, such as a
 * timestamp without milliseconds, return null.
 */
fun parseIsoDate(isoString: String?): Date? {
    if (isoString.isNullOrBlank()) return null
    return try {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        sdf.parse(isoString)
    } catch (e: Exception) {
        null
    }
}

/**
 * Formats in the device's default locale and time zone, using a 12-hour clock with an AM/PM
 * marker.
 */
fun formatLocal(date: Date): String {
    val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
    sdf.timeZone = TimeZone.getDefault()
    return sdf.format(date)
}

fun evaluateWatchNowState(
    publishIso: String?,
    expiryIso: String?,
    mediaId: String?
): WatchNowResult {
    // Either date missing or failing to parse lands in the first branch and shows Watch Now.
    val publish = parseIsoDate(publishIso)
    val expiry = parseIsoDate(expiryIso)
    val now = Calendar.getInstance().time

    return when {
        publish == null || expiry == null -> {
            WatchNowResult(showWatchNow = true, showStartsAtMessage = false)
        }

        // A future publish time hides the button and returns the publish time formatted locally; a
        // publish time equal to now is not after now.
        publish.after(now) -> {
            WatchNowResult(showWatchNow = false, showStartsAtMessage = true, startsAtLocal = formatLocal(publish))
        }

        publish.after(now) -> {
            WatchNowResult(showWatchNow = false, showStartsAtMessage = false)
        }

        // Expiry is checked only after publish, so expired content gets no starts-at message.
        expiry.before(now) -> {
            WatchNowResult(showWatchNow = false, showStartsAtMessage = false)
        }

        mediaId.isNullOrEmpty() -> {
            WatchNowResult(showWatchNow = false, showStartsAtMessage = false)
        }

        else -> {
            WatchNowResult(showWatchNow = true, showStartsAtMessage = false)
        }
    }
}

/**
 * Returns the number from the first entry matching "native-<digits>", so ["x", "native-5"] gives
 * 5; digits too large for Int throw and the result falls to null.
 */
fun ArrayList<String>.getRange(): Int? {
    if(this.isEmpty()) return null
    try {
        val regex = Regex("""native-(\d+)""")
        for (item in this) {
            val match = regex.find(item)
            if (match != null) {
                val number = match.groupValues[1].toInt()
                return number
            }
        }
    }catch (_: Exception) {}
    return null
}

/**
 * Inserts an ad row after every range-th item, so 7 items with range 3 produce 9 rows with ads
 * after the 3rd and 6th. Each ad image is picked at random by shuffling. A non-positive range, or
 * a null or empty image list, returns the input list unchanged.
 */
fun mergeContentWithAds(contents: List<BanglaContent>, ads: AdsData?,range: Int): List<BanglaContent> {
    if(isNull(range) || range <= 0 || ads?.images.isNullOrEmpty() || ads == null) return contents
    val merged = mutableListOf<BanglaContent>()
    val adImages = ads.images
    val adCount = adImages.size
    var adIndex = 0
    contents.forEachIndexed { index, content ->
        merged.add(content)
        if ((index + 1) % range == 0) {
            val adData = adImages.shuffled().firstOrNull()
            val url = adData?.path ?: ""
            merged.add(BanglaContent(
                id = generateUniqueId(),
                isBannerAd = true,
                bannerAdId = url,
                deepLink = adData?.deeplink
            ))
            adIndex++
            adIndex %= adCount
        }
    }
    return merged
}

/**
 * Returns a fresh random UUID string, so every inserted ad row gets a distinct id.
 */
fun generateUniqueId(): String {
    return UUID.randomUUID().toString()
}

/**
 * Inserts a banner row with id "-1" after every range-th item. A null range throws on the
 * force-unwrap and zero throws on the modulo; both are caught and return a plain copy of the list.
 */
fun ArrayList<BanglaContent>.bindBannerViews(
    adUnitId: String?,
    range: Int?
): ArrayList<BanglaContent> {
    val r = ArrayList<BanglaContent>()
    try {
        for (index in 0 until this.size) {
            val image = this[index]
            r.add(image)
            if ((index + 1) % range!! == 0) {
                r.add(BanglaContent(id = "-1",isBannerAd = true, bannerAdId = adUnitId))
            }
        }
        return r
    }catch (error: Exception){
        r.clear()
        r.addAll(this)
        return r
    }
}
