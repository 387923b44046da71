/*
 * Draws the subscription plans screen as composable content that takes padding, and starts the
 * plan fetch when it enters composition. Observed plan-list and error states drive a launched
 * effect that clears the shared showProgress flag, and that flag controls the progress overlay. A
 * horizontal pager shows the available plans. The subscribe button reads the pager's current page,
 * so the plan passed on follows the carousel. A logged-out user instead gets showLogin set, which
 * opens a bottom sheet that routes to signup or login and clears the flag on dismiss.
 */
package com.android.ui.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.android.R
import com.android.Route
import com.android.customViews.BubblesCircularProgress
import com.android.ui.bottomsheetviews.UserBottomSheet
import com.android.ui.theme.gradient1
import com.android.ui.theme.white
import com.android.viewmodel.PlansViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.Plan
import com.api.network.ApiError

/**
 * Implements a composable function type, so an instance can be passed wherever a (PaddingValues)
 * -> Unit content lambda is expected.
 */
internal class SubscriptionPlansContent(
    private val plansViewModel: PlansViewModel,
    private val plansList: State<List<Plan>?>,
    private val apiError: State<ApiError?>,
    private val showProgress: MutableState<Boolean>,
    private val subscriberViewModel: SubscriberViewModel,
    private val navController: NavController,
    private val onChoosePlan: (Plan?) -> Unit,
    private val subscribedPlans: List<Plan>,
    private val showLogin: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Remembered so the scroll position survives recomposition.
        val scrollState = rememberScrollState()
        // Keyed on Unit, so plans load once per entry into composition, with the progress shown
        // while loading.
        fetchPlansEffect(showProgress, plansViewModel)
        // Only the top inset is taken from paddingValues; the bottom is a fixed 60dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = paddingValues.calculateTopPadding(), bottom = 60.dp)
                .verticalScroll(scrollState),
        ) {
            // Visibility depends on the view model's allSubscribedPlans, while the content draws
            // the subscribedPlans list given to the constructor.
            AnimatedVisibility(!subscriberViewModel.allSubscribedPlans.isNullOrEmpty()) { SubscriptionPlansAnimatedContent(subscribedPlans)(this) }
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.choose_a_plan_that_s_right_for_you),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = white.copy(alpha = 0.9f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(18.dp))
            // The page count lambda is read again as plansList changes: a null list gives zero
            // pages, and three plans give pages 0 to 2.
            val pagerState = rememberPagerState(pageCount = { plansList.value?.size ?: 0 })
            // Scrollable carousel
            Box(modifier = Modifier.fillMaxWidth()) {
                // Each page is drawn by PlanPagerItem with the shared pager state, and the 36dp
                // horizontal content padding lets neighbouring pages show at the edges.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxHeight(0.6f)
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 36.dp)
                ) { page -> PlanPagerItem(page, pagerState, this@Box, plansList) }
            }
            Spacer(modifier = Modifier.height(18.dp))
            // The click lambda is remembered on these keys, and because plansList and pagerState
            // are state holders it still reads their current values when clicked.
            Button(
                onClick = remember(subscriberViewModel, onChoosePlan, plansList, pagerState) {
                    {
                        // Login status is checked at click time, not at composition.
                        if (subscriberViewModel.userLoginStatus()) {
                            // With three plans and the pager on page 1, the second plan is passed;
                            // a null list passes null.
                            onChoosePlan(plansList.value?.get(pagerState.currentPage))
                        } else {
                            // Sets the shared flag that composes the UserBottomSheet further down.
                            showLogin.value = true
                        }
                    }
                },
                enabled = plansList.value.orEmpty().isNotEmpty(),
                colors = ButtonDefaults.buttonColors(containerColor = subscriberViewModel.appColors.gradient1),
                modifier = Modifier
                    .padding(start = 38.dp, end = 38.dp, bottom = 60.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(2.dp)
            ) {
                Text(text = stringResource(R.string.subscribe_now), color = Color.White, fontWeight = FontWeight.Bold)
            }
        }

        // Hide the progress once plans or an error have arrived
        LaunchedEffect(key1 = plansList.value, key2 = apiError.value) {
            // Both keys restart the effect, so progress stays visible only while the plans and the
            // error are both null.
            if (plansList.value != null || apiError.value != null) {
                showProgress.value = false
            }
        }
        // Stays visible until the effect above clears showProgress.
        if (showProgress.value) {
            BubblesCircularProgress(color = subscriberViewModel.appColors.gradient1)
        }
        if (showLogin.value) {
            // Both choices go to the same Login route and differ only in the argument, "signup" or
            // "login"; dismissing resets showLogin so the sheet leaves composition.
            UserBottomSheet(
                newUser = remember(navController) { { navController.navigate(Route.Login.create("signup")) } },
                existingUser = remember(navController) { { navController.navigate(Route.Login.create("login")) } },
                onDismiss = remember { { showLogin.value = false } })
        }
    }
}
