/*
 * Draws the black 16:9 banner at the top of the details list, showing either an inline trailer or
 * the poster image. Content comes from contentState through detailsScreen2Content, and showTrailer
 * picks the branch; TrailerScreen also receives showTrailer. When no trailer is shown, the poster
 * takes part in a shared-element transition keyed by sharedImageId. That transition needs the
 * shared-transition and animated-visibility scopes from composition locals.
 */
package com.android.ui.views

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.navigation.NavController

import com.android.LocalNavAnimatedVisibilityScope
import com.android.LocalSharedTransitionScope
import com.android.customViews.NetworkImageView
import com.android.viewmodel.SubscriberViewModel
import com.api.model.BanglaContent

class DetailsScreenStickyHeader(
    private val showTrailer: MutableState<Boolean>,
    private val subscriberViewModel: SubscriberViewModel,
    private val navController: NavController,
    private val contentState: MutableState<BanglaContent?>,
    private val imageUrl: String,
    private val sharedImageId: String?
) {
    @OptIn(ExperimentalSharedTransitionApi::class)
    @Composable
    operator fun invoke(
        stickyHeader: LazyItemScope,
        index: Int
    ) {
//----------------- Sticky Banner -----------------//
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.7777778f)
                .background(color = Color.Black),
            contentAlignment = Alignment.Center
        ) {
            val content =
                detailsScreen2Content(contentState)
            // The trailer branch runs only when content is loaded, its trailers list is non-null
            // and showTrailer is true. An empty trailers list still enters this branch, with an
            // empty URL.
            if (content != null && content.trailers != null && showTrailer.value) {
                // Stays empty when there is no first trailer or when none of its play URLs has an
                // SD or HD profile.
                var playUrl = ""
                // Takes the first play URL in list order whose profile is exactly "SD" or "HD".
                // For [HD, SD] this picks HD. The match is case-sensitive.
                content.trailers?.firstOrNull()?.playurls?.firstOrNull {
                    it.profile == "SD" || it.profile == "HD"
                }?.url?.let {
                    playUrl = it
                }
                TrailerScreen(
                    navController = navController,
                    url = playUrl,
                    modifier = Modifier.fillMaxSize(),
                    showTrailer = showTrailer,
                    homepageId = subscriberViewModel.homePageId
                )
            } else {
                // Both lookups throw during composition if the header is composed outside
                // providers of these locals.
                val sharedTransitionScope = LocalSharedTransitionScope.current
                    ?: throw IllegalArgumentException("Required value was null.")
                val animatedVisibilityScope = LocalNavAnimatedVisibilityScope.current
                    ?: throw IllegalArgumentException("Required value was null.")
                NetworkImageView(
                    imageUrl = imageUrl,
                    modifier = with(sharedTransitionScope) {
                        // The key must equal the one used for the same image on the other screen,
                        // or the transition will not pair the two elements. A null sharedImageId
                        // falls back to an empty-string key.
                        Modifier.sharedElement(
                            rememberSharedContentState(sharedImageId ?: ""),
                            animatedVisibilityScope = animatedVisibilityScope,
                        )
                    },
                    scale = ContentScale.Fit
                )
            }
        }
    }
}
