package com.android.ui.bottomsheetviews

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.android.ui.theme.getHomeBackground
import com.android.viewmodel.SubscriberViewModel

/**
 * Modal sheet shown before leaving the app. With showRateAndExitOption left true, swipes and
 * outside taps can always hide it.
 */
@Composable
fun ExitAppBottomSheet(
    reviewRating: String? = null,
    reviewHeader: String? = null,
    reviewMessage: String? = null,
    onDismiss: () -> Unit,
    onExit: () -> Unit,
    showRateAndExitOption: Boolean = true,
    viewModel: SubscriberViewModel = hiltViewModel()
) {
    val sheetCoroutine = rememberCoroutineScope()
    // The guard reads this on every call, so a change applies without rebuilding the guard.
    var rateCompleted by remember { mutableStateOf(false) }
    // The sheet may only be hidden once rating is done or when the rate-and-exit option is shown.
    val confirmStateChangeGuard = remember(showRateAndExitOption) {
        { target: SheetValue ->
            target != SheetValue.Hidden || rateCompleted || showRateAndExitOption
        }
    }

    // Opens fully expanded with no half-height stop. The guard can veto any move to Hidden.
    val exitSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = confirmStateChangeGuard
    )

    // Rebuilt only when onDismiss changes, so the callback stays the same across recompositions.
    ModalBottomSheet(
        onDismissRequest = remember(onDismiss) { { onDismiss() } },
        sheetState = exitSheetState,
        containerColor = getHomeBackground(viewModel.getAppColors())
    ) {
        ExitAppBottomSheetContent(
            reviewRating,
            viewModel,
            onExit,
            showRateAndExitOption,
            onDismiss,
            reviewHeader,
            reviewMessage
        )
    }
}
