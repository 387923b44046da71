/*
 * Builds the subscription plans screen and the card that shows a single plan.
 * SubscriptionPlansScreen reads plan and error state from PlansViewModel and profile and theme
 * data from SubscriberViewModel, then passes them with shared mutable flags to
 * SubscriptionPlansContent inside a Scaffold. One remembered navigateBack lambda serves the system
 * back button, the top bar icon and the alert's OK button, so all three leave the same way.
 * PlanCard loads a plan's benefits into the plan object before drawing it on a bordered gradient
 * card.
 */
package com.android.ui.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.R
import com.android.ui.CommonAlertDialog
import com.android.ui.theme.black6
import com.android.ui.theme.gray7
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getHomeBackground
import com.android.ui.theme.white
import com.android.utils.navigateBackOrToDestination
import com.android.viewmodel.PlansViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.Plan

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun SubscriptionPlansScreen(
    navController: NavController,
    onChoosePlan: (Plan) -> Unit,
    model: SubscriberViewModel = hiltViewModel(),
    plansModel: PlansViewModel = hiltViewModel(),
    onExit: () -> Unit
) {

    // Remembered with navController, onExit and model as keys, so each recomposition reuses the
    // same lambda unless one of them changes. When a previous back stack entry exists, onExit is
    // called. Otherwise, for example when this screen is the first destination, navigation goes to
    // model.homePageId.
    val navigateBack = remember(navController, onExit, model) {
        {
            if (navController.previousBackStackEntry != null)
                onExit()
            else
                navigateBackOrToDestination(navController, model.homePageId)
        }
    }
    // While this screen is composed, the system back press runs the same path as the top bar icon.
    BackHandler {
        navigateBack.invoke()
    }

    // States
    val plans = plansModel.plansList.collectAsState()
    val apiError = plansModel.apiError.collectAsState()
    // Starts false and lasts only for this composition; it is handed to the content as a
    // MutableState so the content can change it.
    val isPlanLoading = remember { mutableStateOf(false) }

    // May be null; the content gets an empty list in that case.
    val allSubscribedPlans = model.allSubscribedPlans
    val isProcessing = remember { mutableStateOf(false) }
    // Starts false and is shared with the content, which can read and change it.
    val showForKids = remember { mutableStateOf(false) }

    // Profiles other than the master profile may not make payments
    if (model.userLoginStatus() && model.profileType != "MASTER") {
        val title = stringResource(id = R.string.alert)
        val infoText = stringResource(
            (if (model.profileType == "KIDS") R.string.kids_not_allowed_payment
            else R.string.adult_not_allowed_payment)
        )
        // Shown only to logged-in users. It stays up while the profile check holds, and OK leaves
        // this screen the same way as the back button.
        CommonAlertDialog(
            title = title,
            message = infoText,
            containerColor = gray7,
            buttonBackgroundColor = getGradient1(model.appColors),
            buttonTextColor = white,
            buttonText = stringResource(id = R.string.ok),
            onButtonClick = { navigateBack.invoke() }
        )
    }


    // The padding that Scaffold supplies is passed straight to the content's invoke.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {},
                navigationIcon = {
                    NavigateBackButton(
                        navigateBack = navigateBack,
                    )()
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black6)
            )
        }, containerColor = getHomeBackground(model.appColors),
        // A class instance is not a composable lambda to Scaffold: it is called from one.
        content = { SubscriptionPlansContent(
            plansModel,
            plans,
            apiError,
            isPlanLoading,
            model,
            navController,
            { it?.let(onChoosePlan) },
            allSubscribedPlans.orEmpty(),
            showForKids
        )(it) }
    )
}


@Composable
fun PlanCard(plan: Plan?, modifier: Modifier = Modifier, model: SubscriberViewModel = hiltViewModel()) {
    // This assigns the benefits to the given Plan instance itself on each recomposition, so every
    // holder of the same object sees the new list. A null plan is skipped.
    plan?.let {
        it.features = model.getPlanBenefits(it.planid.orEmpty())
    }
    val context = LocalContext.current
    // When the plan or its currency is null, the lookup is made with an empty string.
    val currency = model.getCurrency(plan?.currency.orEmpty())
    // The container is transparent and the border and background use the same 10dp rounded shape,
    // so the gradient follows the card's corners.
    Card(colors = CardDefaults.cardColors(containerColor = Color.Transparent), shape= RoundedCornerShape(10.dp), modifier = modifier.border(width = 1.25.dp, color = Color(0xFF727272), shape = RoundedCornerShape(10.dp)).background(Brush.verticalGradient(listOf(Color(0xFF3E3E3E), Color(0xFF121212))), shape = RoundedCornerShape(10.dp)), content = { PlanCardContent(model, plan, context, currency)(this) }
    )
}
