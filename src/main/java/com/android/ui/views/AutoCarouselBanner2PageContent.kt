/*
 * Draws one page of a looping banner pager, where the page index is first mapped to an item in
 * contentList, with an extra page at each end that repeats the opposite end's item. The item is
 * merged with its entry in firestoreContentMap, which supplies resume progress, the first episode
 * and the my-list flag. A full-size image is drawn as a shared element, followed by an optional
 * badge and a bottom gradient. Then one of three layouts follows: nothing for generic items, a
 * centred play button for landscape layouts, or a meta line with play and my-list buttons. User
 * actions leave through onItemClick and onPlayClick, or by writing the shared autoScroll and
 * showLogin states.
 */
package com.android.ui.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.rememberAsyncImagePainter

import com.android.R
import com.android.ui.theme.gradient1
import com.android.viewdatamodel.firebase.FireContent
import com.android.viewmodel.ContentViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.BanglaContent
import com.api.model.VType
import com.api.model.baseConfig.Configuration

// Auto Carousel 2 with infinite scrolling
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun PagerScope.AutoCarouselBanner2PageContent(
    page: Int,
    realSize: Int,
    contentList: List<BanglaContent>,
    firestoreContentMap: SnapshotStateMap<String, FireContent>,
    subscriberViewModel: SubscriberViewModel,
    layoutDetails: Configuration.LayoutDetails,
    sharedScope: SharedTransitionScope?,
    animatedScope: AnimatedVisibilityScope?,
    onItemClick: (content: BanglaContent) -> Unit,
    autoScroll: MutableState<Boolean>,
    onPlayClick: (url: String, content: BanglaContent) -> Unit,
    contentViewModel: ContentViewModel,
    showLogin: MutableState<Boolean>
){
    // 1. Determine the actual data index. Page 0 is the last item, and the last page is the first item.
    val actualIndex = when (page) {
        // With realSize 3 the pager has pages 0..4: page 0 maps to index 2, page 4 maps to 0, and
        // page 2 maps to 1, so the end pages repeat the opposite end's item.
        0 -> realSize - 1
        realSize + 1 -> 0
        else -> page - 1
    }

    // This throws if actualIndex is outside contentList, so realSize must not exceed
    // contentList.size. A realSize of 0 would give index -1 on page 0.
    val content: BanglaContent = contentList[actualIndex]
    // This mutates the shared content object so each banner slot has its own transition key, for
    // example id 42 at index 1 gives "B_42_1". The image's sharedElement below reads this key, so
    // it must be set before the image is composed.
    content.sharedImage = "B_" + (content.id) + "_" + actualIndex

    // The map is snapshot state, so a Firestore update to this id recomposes the page. A missing
    // entry leaves content2 null and the my-list icon in its outline form.
    val content1 = firestoreContentMap[content.id]
    // content2 is the first episode of the Firestore entry. When it is present, the play buttons
    // open that episode instead of the banner item.
    val content2 = if (content1 != null) {
        content1.episodesList?.getOrNull(0)
    } else null


    // Resume progress is copied onto the item only for in-progress entries, and this runs again on
    // every recomposition.
    if (content1 != null){
        if (content1.status == "INPROGRESS"){
            // The !! throws if an in-progress entry has a null watchedDuration.
            content.watchedDuration = content1.watchedDuration!!
        }
    }
    // The image variant is picked by the layout's ratio, falling back to "2:3" when the layout
    // gives none. The view model then builds the final URL with the layout's image parameter.
    val imageUrl = subscriberViewModel.getImage(
        content.getImageBasedOnImageRatio(
            layoutDetails.imageRatio ?: "2:3"
        )?.path, layoutDetails.imageParemeter
    )

    // --- Background image
    Box(Modifier.fillMaxSize()) {
        // Both scopes are required: a null sharedScope throws here, and a null animatedScope
        // throws when the modifier is built. This composable therefore only works inside a
        // shared-transition host.
        with(requireNotNull(sharedScope)){
            Image(
                painter = rememberAsyncImagePainter(
                    imageUrl
                ),
                contentDescription = content.title,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .sharedElement(
                        rememberSharedContentState(
                            key = (content.sharedImage) ?: ""
                        ),
                        animatedVisibilityScope = (animatedScope
                            ?: throw IllegalArgumentException("Required value was null.")),
                    )
                    .fillMaxSize()
                    .clickable {
                        // Auto-scroll is switched off before the click is forwarded, so the
                        // carousel stops moving while the item is opened.
                        autoScroll.value = false
                        onItemClick(content)
                    }
            )
        }

        // 2. Top-Right (Badge)
        if (!content.badges.isNullOrEmpty()) {
            // The badge sits below the status bar plus 68dp from the top, keeping it clear of
            // content drawn over the top of the banner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(
                        top = 68.dp, end = 8.dp
                    )
                    .height(24.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(subscriberViewModel.appColors.gradient1)
                    .padding(horizontal = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                // Only the first badge is shown. The guard above ensures the list is non-empty, so
                // the empty-string fallback only covers a null first element.
                Text(
                    text = content.badges?.firstOrNull() ?: "",
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                )
            }
        }

        // 3. Bottom gradient overlay

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color(0xEE000000)
                        )
                    )
                )

        )




        // notice that this check is used to make sure generic content does not have action button
        if (content.vType == VType.GENERIC) {

        } else if (
            layoutDetails.display?.uppercase().equals("LANDSCAPE", true)
        ) {
            // Large centered play button
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // This branch is reached only when display matches LANDSCAPE ignoring case. A null
                // display yields a null string, whose equals returns false, so it falls to the
                // meta layout.
                IconButton(
                    onClick = {
                        val item = if (content2 != null) {
                            // The episode item carries only vType, id and watchedDuration, with
                            // missing progress becoming 0. The !! throws if the episode has no id.
                            // Both play buttons pass the same fixed stream address together with
                            // this item.
                            BanglaContent(
                                vType = VType.EPISODES,
                                id = content2.id!!,
                                watchedDuration = content2.watchedDuration ?: 0L
                            )
                        } else content
                        onPlayClick(
                            "https://ott.example/live-sd/smil:ad_showcase_sd.smil/playlist.m3u8",
                            item
                        )
                    },
                    modifier = Modifier.size(55.dp)
                ) {
                    // The icon is drawn at 26dp inside a 55dp touch target, so the tappable area
                    // is wider than the visible arrow.
                    Icon(
                        painter = painterResource(R.drawable.ic_play_arrow),
                        contentDescription = "play",
                        tint = Color.White,
                        modifier = Modifier.size(26.dp)
                    )
                }
            }
        } else {
            // 2. Bottom Center (Meta Info and Action Buttons)
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 16.dp, vertical = 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Genre / rating line
                val metaLine = listOfNotNull(
                    content.pgRating?.takeIf { it.isNotBlank() },
                    content.genres?.takeIf { it.isNotEmpty() }?.joinToString(" · ")
                ).joinToString(" · ")

                // Non-blank rating and genres are joined with " · ", so "PG-13" with genres Drama
                // and Action gives "PG-13 · Drama · Action". When both are absent the line is an
                // empty string, but it still takes its place above the buttons.
                Text(
                    text = metaLine,
                    color = Color(0xE5FFFFFF),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    maxLines = 1,           // single line
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    lineHeight = 16.sp,
                    style = MaterialTheme.typography.headlineSmall
                )

                // This gap separates the meta line from the button row.
                Spacer(modifier = Modifier.height(10.dp))

                // Buttons row
                Row {
                    // The play logic matches the landscape button: the first episode is played if
                    // it exists, otherwise the banner item.
                    Button(
                        onClick = {
                            val item = if (content2 != null) {
                                BanglaContent(
                                    vType = VType.EPISODES,
                                    id = content2.id!!,
                                    watchedDuration = content2.watchedDuration ?: 0L
                                )
                            } else content
                            onPlayClick(
                                "https://ott.example/live-sd/smil:ad_showcase_sd.smil/playlist.m3u8",
                                item
                            )
                        },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Transparent
                        ),
                        border = BorderStroke(2.dp, subscriberViewModel.appColors.gradient1),

                        modifier = Modifier
                            .height(46.dp)
                            .defaultMinSize(minWidth = 140.dp)
                    ) {
                        // The arrow has no content description because the "Play" label beside it
                        // already names the action.
                        Icon(
                            painter = painterResource(R.drawable.ic_play_arrow),
                            contentDescription = null,
                            tint = Color.White,
                            modifier = Modifier
                                .size(20.dp)
                        )
                        // The arrow, gap and label are laid out in order inside the button's row
                        // content.
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(text = "Play", color = Color.White)
                    }

                    // This spacing separates the play button from the square my-list button.
                    Spacer(modifier = Modifier.width(14.dp))

                    // The my-list button is a 46dp square with zero padding, so the 26dp icon
                    // keeps its full size inside it.
                    Button(
                        onClick = {
                            if (subscriberViewModel.userLoginStatus()) {
                                // The request asks for the opposite of the current Firestore flag.
                                // An item with no Firestore entry counts as not in the list, so
                                // the request is to add it.
                                contentViewModel.addContentToMyList(
                                    !(content1?.inMyList ?: false),
                                    content
                                )
                            } else {
                                // Guests are not sent to addContentToMyList. The shared login flag
                                // is raised instead, for the caller to react to.
                                showLogin.value = true
                            }
                        },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0x55FFFFFF)
                        ),
                        modifier = Modifier.size(46.dp),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        // The icon follows the Firestore flag rather than the request just sent,
                        // so it changes only after the map entry updates.
                        if (content1?.inMyList == true) {
                            Icon(
                                painter = painterResource(R.drawable.ic_bookmark_solid),
                                contentDescription = null,
                                tint = Color.White,
                                modifier = Modifier.size(26.dp)
                            )
                        } else {
                            // The outline icon covers both a false flag and a missing Firestore
                            // entry.
                            Icon(
                                painter = painterResource(R.drawable.ic_bookmark_outline),
                                contentDescription = null,
                                tint = Color.White,
                                modifier = Modifier.size(26.dp)
                            )
                        }
                    }
                }
            }
        }
    }

}
