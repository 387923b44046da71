package com.android.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.android.R
import com.android.viewdatamodel.firebase.FireContent

class AutoCarouselBanner2PlayLabel(
    private val episodeToPlay: FireContent?,
    private val fireContent: FireContent?,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Icon(
            painter = painterResource(id = R.drawable.ic_play_icon),
            contentDescription = null,
            tint = Color.White
        )
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))

        // Without an episode, only a content status equal to INPROGRESS gives plain resume text;
        // any other status or null content gives watch now.
        val resumeLabel = episodeToPlay?.let {
            // A missing season number defaults to 1, so episodeNum 3 with no season reads as the
            // resume string plus " S1:E3".
            stringResource(id = R.string.resume) + " S${it.seasonNum ?: 1}:E${it.episodeNum}"
        } ?: if (fireContent?.status.equals("INPROGRESS")) stringResource(id = R.string.resume)
        else stringResource(id = R.string.watch_now)

        Text(text = resumeLabel, color = Color.White, fontWeight = FontWeight.Bold)
    }
}
