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
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.android.R
import com.android.customViews.GradientM3Button
import com.android.ui.theme.Black6
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.android.utils.getQualities
import com.android.viewmodel.SubscriberViewModel
import com.api.model.DownloadQuality

// Sheet for picking the download video quality: a list of selectable quality rows
// and a confirm button that reports the chosen quality.
@Composable
fun QualityBottomSheet(
    currentQuality: String,
    onDismiss: () -> Unit,
    onUpdate: (String) -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {
    // Holds the enum name of the chosen quality, not the label. It is seeded from currentQuality
    // only on first composition, so later changes to currentQuality do not reset it while the
    // sheet stays shown.
    var selectedQuality by remember { mutableStateOf(currentQuality) }

    val context = LocalContext.current

    // Row order follows the order of this list.
    val qualities = getQualities(context)

    // Swiping the sheet away or tapping outside calls onDismiss without onUpdate, so an
    // unconfirmed selection is dropped.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = Black6
    ) {

        Box(modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 16.dp)) {
            // Close Icon
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    tint = Color.Gray,
                    modifier = Modifier.size(30.dp)
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The close icon and this column share the Box's top edge. The 40dp gap keeps the
                // title from sitting under the icon.
                Spacer(modifier = Modifier.height(40.dp))

                Text(
                    text = stringResource(R.string.download_video_quality),
                    modifier = Modifier.padding(bottom = 20.dp),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )

                // Options
                qualities.forEach { quality ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp)
                            .clickable { selectedQuality = quality.name },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Only LOW and HIGH get their own labels. Every other quality returned by
                        // getQualities is shown as medium.
                        val qualityName = when (quality) {
                            DownloadQuality.LOW -> stringResource(R.string.low)
                            DownloadQuality.HIGH -> stringResource(R.string.high)
                            else -> stringResource(R.string.medium)
                        }

                        // Rows match by enum name, so currentQuality must use the same form (e.g.
                        // "HIGH"). Otherwise no row shows a check until one is tapped.
                        val isSelected = selectedQuality == quality.name

                        // weight(1f) takes the remaining width, which pushes the check icon to the
                        // row's end.
                        Text(
                            text = qualityName,
                            modifier = Modifier.weight(1f),
                            color = if (isSelected) Color.White else Color.LightGray,
                            fontSize = 18.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            lineHeight = 18.sp,
                            style = LocalTextStyle.current.copy(
                                platformStyle = PlatformTextStyle(includeFontPadding = false)
                            )
                        )

                        if (isSelected) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                                tint = Color(0xFF35D07F),
                                modifier = Modifier.size(18.dp)
                            )
                        }
                    }
                }

                // The confirm button below reports selectedQuality through onUpdate but does not
                // call onDismiss. Closing the sheet is left to the caller.
                Spacer(modifier = Modifier.height(32.dp))

                // Update Button
                GradientM3Button(
                    onClick = { onUpdate(selectedQuality) },
                    modifier = Modifier
                        .fillMaxWidth(0.95f)
                        .height(45.dp),
                    color1 = getGradient1(model.appColors),
                    color2 = getGradient2(model.appColors),
                    color3 = getGradient3(model.appColors),
                    color4 = getGradient3(model.appColors),
                )
                {
                    Text(
                        text = stringResource(R.string.update),
                        fontSize = 20.sp
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
