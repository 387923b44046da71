package com.android.ui.bottomsheetviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.material3.LocalTextStyle

import com.android.R
import com.android.customViews.GradientM3Button
import com.android.ui.theme.getBlack6
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.android.viewmodel.SubscriberViewModel
import com.api.model.baseConfig.Configuration

@Composable
fun LanguageBottomSheet(
    currentLanguage: String,
    languages: List<Configuration.Languages>,
    onDismiss: () -> Unit,
    onUpdate: (String) -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {
    // Seeded once from currentLanguage and kept across recompositions; a later change to
    // currentLanguage does not reset it while the sheet stays composed.
    var selectedLanguage by remember { mutableStateOf(currentLanguage) }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = getBlack6()
    ) {
        // Box stacks its children, so the close button at TopEnd overlaps the Column instead of
        // taking its own row.
        Box(
            modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 0.dp, bottom = 16.dp)
        ) {
            // Close button
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                Text(buildString { append("\u0058") }, color = Color.White)
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Leaves room for the overlapping close button so the title is not drawn under it.
                Spacer(modifier = Modifier.height(40.dp))

                Text(
                    text = stringResource(R.string.change_display_language),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.White,
                    modifier = Modifier.padding(bottom = 20.dp),
                    style = MaterialTheme.typography.titleMedium
                )

                // Rows with duplicate codes all show as selected together. A row whose code is
                // null never matches, because selectedLanguage is never null.
                languages.forEach { language ->
                    val isSelected = selectedLanguage == language.code

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp)
                            .clickable {
                                // A null code is stored as "", which no row can match, so tapping
                                // such a row clears the check mark everywhere.
                                selectedLanguage = language.code ?: ""
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) pushes the check icon to the row end. Dropping font padding
                        // with lineHeight equal to fontSize keeps the text centred against the
                        // 18dp icon.
                        Text(
                            text = language.native.orEmpty(),
                            fontSize = 18.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            color = if (isSelected) Color.White else Color.LightGray,
                            modifier = Modifier.weight(1f),
                            lineHeight = 18.sp,
                            style = LocalTextStyle.current.copy(
                                platformStyle = PlatformTextStyle(includeFontPadding = false)
                            )
                        )

                        if (isSelected) {
                            // Decorative only, since bold white text already marks the selection.
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                                tint = Color(0xFF35D07F),
                                modifier = Modifier.size(18.dp)
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(32.dp))

                // The choice is reported only here; dismissing discards it, and this call does not
                // close the sheet itself.
                GradientM3Button(
                    onClick = { onUpdate(selectedLanguage) },
                    gradientColor1 = getGradient1(model.getAppColors()),
                    gradientColor2 = getGradient2(model.getAppColors()),
                    gradientColor3 = getGradient3(model.getAppColors()),
                    gradientColorBG =  getGradient3(model.getAppColors()),
                    content = {Text("Update")},
                    modifier = Modifier
                        .fillMaxWidth(0.95f)
                        .height(45.dp)
                )

                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
