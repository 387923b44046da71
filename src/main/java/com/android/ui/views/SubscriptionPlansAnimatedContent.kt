/*
 * Renders the subscribed plans as a titled card, for use as AnimatedVisibility content. The class
 * is a composable function value that takes the visibility scope but ignores it; its only input is
 * the plan list given at construction. Each plan becomes a row with its name on the left and its
 * expiry text on the right. Dividers appear only between rows. A null list still shows the heading
 * and an empty card.
 */
package com.android.ui.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.R
import com.android.ui.theme.black4
import com.android.ui.theme.gray9
import com.android.ui.theme.white
import com.api.apiutils.format
import com.api.model.Plan

/**
 * Implementing the composable function type lets an instance be handed directly to an API that
 * expects content taking an AnimatedVisibilityScope.
 */
class SubscriptionPlansAnimatedContent(
    private val subscribedPlans: List<Plan?>?,
) :@Composable
(AnimatedVisibilityScope) -> Unit{
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column {
            Text(text = stringResource(id = R.string.current_plans),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold)
            Card(modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(containerColor = black4)
            ) {
                Column(modifier = Modifier.padding(8.dp)) {
                    // A null entry in the list still gets a row, with a blank name and an empty
                    // string passed into the expiry text.
                    if(subscribedPlans != null){
                        subscribedPlans.forEachIndexed { index, plan ->
                            Row(modifier = Modifier.fillMaxWidth().
                            padding(horizontal = 5.dp, vertical = 8.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                                ) {
                                // weight(1f) gives the name all width left after the spacer and
                                // date, so a long name wraps instead of squeezing the date.
                                // Dropping font padding lets the 14sp line height sit tight.
                                Text(text = plan?.planname ?: "",
                                    modifier = Modifier.weight(1f),
                                    color = white,
                                    fontSize = 14.sp,
                                    lineHeight = 14.sp,
                                    style = LocalTextStyle.current.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)))
                                Spacer(modifier = Modifier.width(3.dp))
                                // The next billing date goes through the format helper with the
                                // dd/MM/yy pattern and fills the expires_on string. A missing date
                                // passes an empty string instead.
                                Text(text = stringResource(id = R.string.expires_on, plan?.nextbilling?.let { it.format("dd/MM/yy") } ?: ""),
                                    color = white,
                                    fontSize = 11.sp)
                            }
                            // Dividers go only between rows. With three plans, lastIndex is 2, so
                            // dividers follow indices 0 and 1 but not the last row.
                            if (index < (subscribedPlans.lastIndex)) {
                                Divider(modifier = Modifier.padding(
                                    horizontal = 5.dp)
                                    ,  thickness = 1.dp, color = gray9)
                            }
                        }
                    }
                }

            }
        }
    }
}
