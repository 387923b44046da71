/*
 * Shows an onboarding carousel that reads parallel lists of images, titles and descriptions from
 * SubscriberViewModel and pages through them on its own every three seconds. A single pager state
 * drives the image pager in the top part of the screen and the title, description and page dots in
 * the black panel below. The page count comes from the image list only, so titles and descriptions
 * are looked up with a fallback. The continue button passes its click straight to the caller and
 * takes its gradient colors from the view model.
 */
package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.android.customViews.GradientM3Button
import com.android.ui.theme.gradient1
import com.android.ui.theme.gradient2
import com.android.ui.theme.gradient3
import com.android.ui.theme.gray1
import com.android.ui.theme.gray2
import com.android.utils.withAlpha
import com.android.viewmodel.SubscriberViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun OnboardingScreen(
    onClick: () -> Unit = {},
    model: SubscriberViewModel = hiltViewModel()
) {

    val onboardingImages = model.getOnBoardingImages()
    val onBoardingTitle = model.getOnBoardingTitle()
    val onBoardingDesc = model.getOnBoardingDesc()
    // The image list alone sets the page count, so extra titles or descriptions are never shown,
    // and missing ones show as blank text.
    val totalPages = onboardingImages.size

    // pageCount is a lambda, so the pager reads totalPages each time it asks for the count.
    val pagerState =
        rememberPagerState(pageCount = { totalPages })

    // The effect is keyed on totalPages, so the auto-advance loop restarts whenever the page count
    // changes.
    LaunchedEffect(totalPages) {
        // With no pages the loop would take a modulo by zero, so it exits early.
        if (totalPages <= 0) return@LaunchedEffect

        while (isActive) {
            delay(3000)
            // The index wraps to the start, so with 3 pages and current page 2 the next page is (2
            // + 1) % 3 = 0.
            val nextPage = (pagerState.currentPage + 1) % totalPages
            // This call suspends until the scroll animation ends, so each 3000 ms wait starts only
            // after the previous page change has finished.
            pagerState.animateScrollToPage(nextPage)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 16.dp)
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {

        // The image area takes the top 70% of the outer box's height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.7f)
                .align(Alignment.TopCenter),
            contentAlignment = Alignment.TopStart
        ) {

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { index ->

            AsyncImage(
                model = onboardingImages[index],
                contentDescription = "Onboarding Image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

            // This overlay covers the lowest 20% of the image area and fades from transparent to
            // half-opaque black, so the image blends into the black text panel.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.2f)
                    .align(Alignment.BottomCenter)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent, // START
                                Color.Black.withAlpha(0.5f),        // END
                            )
                        )
                    )
            )
        }

        // The text panel is pinned to the bottom of the outer box and sizes to its content, on a
        // solid black background.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black)
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp, bottom = 36.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Main heading
            val title = onBoardingTitle.getOrNull(pagerState.currentPage) ?: ""
            // getOrNull returns null for an index past the end of the list, and the elvis operator
            // turns that into an empty string instead of throwing.
            val desc = onBoardingDesc.getOrNull(pagerState.currentPage) ?: ""

            Text(
                text = title,
                color = gray1,
                fontSize = 32.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(bottom = 8.dp)
            )

            // Description paragraph
            Text(
                text = desc,
                color = gray2,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.padding(bottom = 42.dp)
            )

            // Both the dots and the text read currentPage, so they update on manual swipes as well
            // as on auto-advance.
            PagerDots(totalPages, pagerState.currentPage)

            Spacer(modifier = Modifier.height(24.dp))

            ContinueButton(onClick, model)
        }
    }
    
}

@Composable
fun PagerDots(count: Int = 2, currentPage: Int = 1,model: SubscriberViewModel = hiltViewModel()) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The current page's dot is 12 dp wide and the others are 5 dp, so with count 3 and
        // currentPage 1 the widths are 5, 12 and 5 dp.
        repeat(count) { index ->
            val width = if (index == currentPage) 12.dp else 5.dp
            Box(
                modifier = Modifier
                    .width(width)
                    .height(4.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        if (index == currentPage) model.appColors.gradient1
                        else Color.White.copy(alpha = 0.28f)
                    )
            )
            // Spacers go only between dots, so n dots get n - 1 gaps of 8 dp.
            if (index < count - 1) {
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }
}

@Composable
fun ContinueButton(
    onClick: () -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {
    // The button's three gradient stops come from model.appColors, and its ripple reuses the last
    // stop.
    GradientM3Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(45.dp)
            .defaultMinSize(minWidth = 150.dp),
        startColor = model.appColors.gradient1,
        middleColor =model.appColors.gradient2,
        endColor = model.appColors.gradient3,
        rippleColor = model.appColors.gradient3,
        4.dp,
    ) {
        Text("Continue")
    }
}
