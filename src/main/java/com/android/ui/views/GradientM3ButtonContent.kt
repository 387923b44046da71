/*
 * Chooses the label for a watch button laid out in a row. It shows a login prompt when signed out,
 * and a resume label with season and episode when an episode to play is given. Otherwise it shows
 * resume or watch now, depending on the stored content status.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.android.R
import com.android.viewdatamodel.firebase.FireContent

class GradientM3ButtonContent(
    private val episodeToPlay: FireContent?,
    private val isLoggedIn: MutableState<Boolean>,
    private val firestoreContent: MutableState<FireContent?>
) {
    
    @Composable
    operator fun invoke(gradientM3Button: RowScope) {
        // Login state is checked first, then episodeToPlay. A null season shows as 1, so season
        // null with episode 4 yields the resume text followed by " S1:E4".
        Text(
            text = if (!detailsScreen2IsLoggedIn(isLoggedIn)) stringResource(R.string.login_to_watch).uppercase()
            else if (episodeToPlay != null)
                stringResource(R.string.resume) + " S${episodeToPlay.seasonNum ?: 1}:E${episodeToPlay.episodeNum}"
            else {
                val content =
                    detailsScreen2FireContent(firestoreContent)
                stringResource(
                    if (content?.status.equals(
                            "INPROGRESS",
                            false
                        )
                    ) R.string.resume else R.string.watch_now
                )
            },
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
