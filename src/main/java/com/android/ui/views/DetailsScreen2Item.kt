/*
 * Renders the details section for one content item as a lazy list entry, reading the shared
 * content state each time it recomposes. It builds its rows in a fixed order: an optional ad band,
 * a live-event start message, the title and info rows, genre tags, the play button, audio
 * languages, the synopsis, then cast and crew. For live events, evaluateWatchNowState decides
 * whether the start message, the live badge and the play button appear. A play click goes through
 * invokeEpisodeClick, which picks either the chosen episode or the current content and hands it to
 * the onPlay callback.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.R
import com.android.customViews.GradientM3Button
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.android.utils.evaluateWatchNowState
import com.android.viewdatamodel.firebase.FireContent
import com.android.viewmodel.DetailsScreenViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.formatHmsCompact
import com.api.apiutils.isNotNull
import com.api.apiutils.languageMap
import com.api.model.BanglaContent
import com.api.model.BanglaContent.Cast
import com.api.model.VType
import com.api.model.screenConfig.AdsData
import java.util.Locale

/**
 * Holds the state and callbacks the composable reads. The MutableState fields are read on every
 * recomposition, so changes to content, the ad, login or Firestore data redraw this item.
 */
class DetailsScreen2Item (
    private val content: MutableState<BanglaContent?>,
    private val subscriberViewModel: SubscriberViewModel,
    private val detailsScreenViewModel: DetailsScreenViewModel,
    private val onPlay: (videoUrl: String, item: BanglaContent?) -> Unit,
    private val episodeToPlay: FireContent?,
    private val astonBandAd: MutableState<AdsData?>,
    private val context: Context,
    private val tagsClick: (String) -> Unit,
    private val isLoggedIn: MutableState<Boolean>,
    private val firestoreContent: MutableState<FireContent?>,
    ) {
    /**
     * Draws the whole item inside a LazyItemScope, so it can only be called from within a lazy
     * list item.
     */
    @Composable
    fun LazyItemScope.Content() {
        val vm = subscriberViewModel
        // Only live events get a watch-now result. For every other type it is null, so each later
        // check of the form watchNowResult?.x == true is false.
        val watchNowResult=if (content.value?.vType==VType.LIVEEVENTS) {
                // Receives the publish and expiry dates and the first media id, any of which may
                // be null.
                evaluateWatchNowState(content.value?.publishDate,
                    content.value?.expiryDate,
                    content.value?.media?.firstOrNull()?.mediaId)

        }else{
            null
        }
        Column(
            modifier = Modifier.padding(8.dp, 8.dp)
        ) {
            if(vm.showAstonAd()) {
                // Keyed on Unit, so the loader runs once when this branch enters composition and
                // is not restarted on later recompositions.
                LaunchedEffect(Unit) {

                    // Builds the loader with the view model and the ad state, then invokes it. The
                    // banner below appears only once the ad state holds a value.
                    AstonBandAdLoader(detailsScreenViewModel,
                        astonBandAd
                    )()
                }
                if (astonBandAd.value.isNotNull()) {

                    AdBanner(
                        astonBandAd.value,
                        vm.imageBaseUrl
                    )
                }
            }
            //Here we show a event text begin in time
            if(watchNowResult?.showStartsAtMessage == true){
                // A null start time becomes an empty string in the formatted message rather than
                // being skipped.
                val starsAt = watchNowResult.startsAtLocal
                Text(stringResource(R.string.starts_at, starsAt?: ""),
                    color = Color.Red, modifier = Modifier.padding(vertical = 2.dp), fontSize = 14.sp,
                    lineHeight = 22.sp)
                Spacer(Modifier.width(7.dp))
            }
            /** Title row */

            Row(verticalAlignment = Alignment.CenterVertically) {
                // The red live badge shows for every channel, and for a live event only while it
                // can be watched now.
                if (content.value?.vType == VType.CHANNELS || (watchNowResult?.showWatchNow==true)) {
                    Text(
                        text = stringResource(R.string.live),
                        color = Color.White,
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                        modifier = Modifier
                            .background(Color.Red, RoundedCornerShape(4.dp))
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    )
                    Spacer(Modifier.width(7.dp))
                }
                // Uses the title for the app language, and an empty title when content is not
                // loaded yet.
                Text(
                    text = content.value?.getTitle(vm.appLanguageCode) ?: "",
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            Spacer(Modifier.height(7.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Channels skip the info text, so their row holds only the rating box and the
                // channel number.
                if (content.value?.vType != VType.CHANNELS) {
                    // A missing season count counts as 1. For example, null gives "1" plus the
                    // singular season string, while 3 gives "3" plus the plural.
                    val next = (content.value?.seasonCount ?: 1)
                    val info =
                        when (content.value?.vType){
                            VType.SERIES -> "${next} ${context.getString(if(next==1) R.string.season else R.string.seasons)}"
                            // A missing duration is formatted as 0. Types other than series and
                            // movies get an empty info string, though its spacer is still added.
                            VType.MOVIES -> formatHmsCompact(content.value?.duration ?: 0f)
                            else -> ""
                        }
                    Text(
                        text = info, color = Color(0xFF6D7377),
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 18.sp
                    )
                    Spacer(Modifier.width(12.dp))
                }

                //for pgRow
                if (!content.value?.pgRating.isNullOrEmpty()) {
                    Box(
                        modifier = Modifier
                            .border(1.dp, Color.White, RoundedCornerShape(3.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    ) {
                        Text(content.value?.pgRating ?: "", color = Color.White,
                            style = MaterialTheme.typography.bodySmall)
                    }
                }

                /** Channel number */
                if (content.value?.vType == VType.CHANNELS) {
                    Spacer(Modifier.width(12.dp))
                    val channelNo =
                            content.value?.channelNo.takeUnless { it.isNullOrEmpty()} ?: ""
                    Text("CH NO.$channelNo", color = Color.White,
                        style = MaterialTheme.typography.bodySmall)
                }
            }
            Spacer(Modifier.height(12.dp))
            // render available details tags
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Fills the flow row by passing its scope to the tags content, which receives the
                // same click callback used for tag taps.
                GenreTagsContent(content, tagsClick)(this)
            }
            Spacer(Modifier.height(12.dp))
            /** Play button row */
            if(content.value?.vType ==VType.LIVEEVENTS) {
                // A live event gets no play button at all until the watch-now check passes.
                if(watchNowResult?.showWatchNow==true) {
                    GradientM3Button(
                        onClick = remember(onPlay, episodeToPlay) {
                            {
                                invokeEpisodeClick(onPlay, episodeToPlay, content)
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(45.dp),
                        startColor = getGradient1(vm.appColors),
                        middleColor = getGradient2(vm.appColors),
                        endColor = getGradient3(vm.appColors),
                        rippleColor = getGradient3(vm.appColors),
                    ) {
                        GradientM3ButtonContent(episodeToPlay, isLoggedIn, firestoreContent)(this)
                    }
                }
            }else{
                // Every non-live type always gets the play button, with the same click handling
                // and colours as the live case.
                GradientM3Button(
                    onClick = remember(onPlay, episodeToPlay) {
                        {
                            invokeEpisodeClick(onPlay, episodeToPlay, content)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp),
                    startColor = getGradient1(vm.appColors),
                    middleColor = getGradient2(vm.appColors),
                    endColor = getGradient3(vm.appColors),
                    rippleColor = getGradient3(vm.appColors),
                ) {
                    GradientM3ButtonContent(episodeToPlay, isLoggedIn, firestoreContent)(this)
                }

            }

            /** Language row */

            val languages = content.value?.languages.takeUnless { it.isNullOrEmpty() }
            if (!languages.isNullOrEmpty()) {
                Spacer(Modifier.height(12.dp))
                // Language codes with no entry in languageMap are dropped. If none of them map,
                // the audio-language row still appears with an empty label.
                val languageLabel = languages.mapNotNull { langCode ->
                    val res = languageMap[langCode]
                    if (res != null) {
                        // The mapped value becomes a Locale, and its language name is shown in the
                        // device's default locale.
                        Locale(res).getDisplayLanguage(Locale.getDefault())
                    } else {
                        null
                    }
                }.joinToString(", ")
                CastCrewText(stringResource(R.string.audio_language), languageLabel)
            }

            /** Synopsis */

            Spacer(Modifier.height(12.dp))
            // Shows the full synopsis for the app language, or an empty string when none is
            // available.
            ExpandableOverview(content.value?.getI18nFullSynopsis(vm.appLanguageCode) ?: "")

            /**Cast and crew*/
            // ---------------- Cast / Crew ----------------
            val castList = content.value?.cast
            if (!castList.isNullOrEmpty()) {
                Spacer(Modifier.height(8.dp))

                /* Actors: include type == "cast" OR type null/empty
                   (other types skipped) */
                val actors = castList.filter {
                    // Matching ignores case, so "Cast" and "CAST" count as actors, as do entries
                    // with no type. Entries typed "crew" or anything else are left out.
                    it.type.equals("cast", ignoreCase = true) ||
                            it.type.isNullOrEmpty()
                }

                // Prefers the name localized for the app language and otherwise uses the base
                // name. It appends the role in brackets with no space, so name A with role Hero
                // becomes "A(Hero)".
                fun castName(cast: Cast) =
                    (cast.i18n?.get(vm.appLanguageCode)?.name ?: cast.name) +
                            (cast.role.takeUnless { it.isNullOrEmpty() }?.let { "($it)" } ?: "")

                CastCrewText(
                    label = stringResource(R.string.cast),
                    names = actors.joinToString(", ") { castName(it) }
                )

                /* Crew: explicit type == "crew" */
                val crew = castList.filter { it.type.equals("crew", ignoreCase = true) }
                Spacer(Modifier.height(8.dp))
                // Formats crew entries the same way as actors.
                fun crewName(cast: Cast) =
                    (cast.i18n?.get(vm.appLanguageCode)?.name ?: cast.name) +
                            (cast.role.takeUnless { it.isNullOrEmpty() }?.let { "($it)" } ?: "")

                // Called even when no entry is typed crew, in which case names is an empty string.
                CastCrewText(
                    label = stringResource(R.string.crew),
                    names = crew.joinToString(", ") { crewName(it) }
                )
            }
        }
    }

    /**
     * Chooses what to play and forwards it, together with a fixed stream URL, to the play
     * callback.
     */
    private fun invokeEpisodeClick(
        function: (videoUrl: String, item: BanglaContent?) -> Unit,
        content: FireContent?,
        state: MutableState<BanglaContent?>
    ) {
        // An episode that is present takes priority over the current content state.
        val item = if (content != null) {
            // Builds a minimal episode item carrying only its id and watched position. A missing
            // watched duration becomes 0, and the id must be non-null because the !! throws
            // otherwise.
            BanglaContent(
                vType = VType.EPISODES,
                id = content.id!!,
                watchedDuration = content.watchedDuration ?: 0L
            )
        } else {
            // With no episode, the current content is passed as-is, which may be null.
            state.value
        }
        function(
            "https://stream.example/el-live-sd/smil:ad_showcase_sd.smil/playlist.m3u8",
           item
        )
    }

}
