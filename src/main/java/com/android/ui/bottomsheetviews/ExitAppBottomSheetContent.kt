/*
 * Renders an exit confirmation inside a modal bottom sheet: a centred title, a confirm button that
 * runs onExit and, optionally, a second button that runs onDismiss. The title colour and both
 * button gradients are read from subscriberViewModel.appColors through the theme getters, so
 * everything follows one palette. The caller builds the object once with its labels and callbacks,
 * then invokes it from the sheet's column content, passing that ColumnScope.
 */
package com.android.ui.bottomsheetviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.R
import com.android.customViews.GradientM3Button
import com.android.ui.theme.getFontColor
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.android.viewmodel.SubscriberViewModel

/**
 * Only configuration is held here. A null title falls back to a string resource, while the two
 * button labels go unchanged to ExitAppPositiveButton and ExitAppNegativeButton.
 */
class ExitAppBottomSheetContent(
    private val title: String?,
    private val subscriberViewModel: SubscriberViewModel,
    private val onExit: () -> Unit,
    private val showNegativeButton: Boolean,
    private val onDismiss: () -> Unit,
    private val positiveButton: String?,
    private val negativeButton: String?,
) {
    @Composable
    operator fun invoke(modalBottomSheetScope: ColumnScope) {
        with(modalBottomSheetScope) {
            // The Box's 16dp bottom padding keeps the lower button clear of the sheet's bottom
            // edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,

                    ) {
                    // Vertical rhythm: 6dp above the title, 25dp between the title and the first
                    // button, then 18dp before the second button.
                    Spacer(modifier = Modifier.height(6.dp))
                    // Only a null title uses the default question. Any non-null title is shown as
                    // given, in the palette's font colour.
                    Text(
                        text = title ?: stringResource(R.string.are_you_sure_you_want_to_exit),
                        color = getFontColor(appColors = subscriberViewModel.appColors),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(25.dp))
                    // fillMaxWidth(0.85f) takes 85% of the column width, so a 360dp-wide sheet
                    // gives a 306dp by 45dp button. The ripple reuses the gradient's end colour.
                    GradientM3Button(
                        onClick = onExit,
                        modifier = Modifier
                            .fillMaxWidth(0.85f)
                            .height(45.dp),
                        startColor = getGradient1(appColors = subscriberViewModel.appColors),
                        middleColor = getGradient2(appColors = subscriberViewModel.appColors),
                        endColor = getGradient3(appColors = subscriberViewModel.appColors),
                        rippleColor = getGradient3(appColors = subscriberViewModel.appColors),
                        content = { ExitAppPositiveButton(
                            positiveButton,
                        ) }
                    )
                    // This spacer is laid out even when the second button is hidden, so the sheet
                    // keeps 18dp of extra space at the bottom.
                    Spacer(modifier = Modifier.height(18.dp))
                    // When this is false, nothing in this content calls onDismiss.
                    if (showNegativeButton) {
                        // This button is styled exactly like the confirm button, so the two differ
                        // only in their label composables and callbacks.
                        GradientM3Button(
                            onClick = onDismiss,
                            modifier = Modifier
                                .fillMaxWidth(0.85f)
                                .height(45.dp)
                                .align(Alignment.CenterHorizontally),
                            startColor = getGradient1(appColors = subscriberViewModel.appColors),
                            middleColor = getGradient2(appColors = subscriberViewModel.appColors),
                            endColor = getGradient3(appColors = subscriberViewModel.appColors),
                            rippleColor = getGradient3(appColors = subscriberViewModel.appColors),
                            content = { ExitAppNegativeButton(
                                negativeButton,
                            ) }
                        )
                    }
                }
            }
        }
    }
}
