/*
 * Builds a Compose card for one subscription plan: an optional gradient tag badge, the plan name
 * and description, a translucent card of features, and a bottom row with interval and price.
 * PlanCardContent implements a `@Composable (ColumnScope) -> Unit` function type, so an instance
 * can be passed wherever such a lambda is expected. It hands the feature list to PlanCardDetails,
 * whose Content is a ColumnScope extension reached through with(...) inside the card. The view
 * model supplies tag text and gradient colors, and the context resolves the interval label. When
 * the plan is null, its text fields show empty strings and no feature rows appear.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.ui.theme.white
import com.api.model.Plan
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.android.ui.theme.getGradient1
import com.android.utils.PlanInterval
import com.android.viewmodel.SubscriberViewModel
import com.api.model.ActualAmount

/**
 * Draws the feature rows of one plan and holds no state besides the plan it was built with.
 */
internal class PlanCardDetails(
    private val plan: Plan?
) {

    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null plan or a null features list leaves this column empty. Each feature gets one
            // row with a green check icon and single-line text.
            plan?.features?.forEachIndexed { index, feature ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 5.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = Color(0xFF37D67A)
                    )
                    Spacer(modifier = Modifier.width(15.dp))
                    Text(
                        text = feature,
                        color = white,
                        fontSize = 14.sp,
                        maxLines = 1
                    )
                }
                // Add divider between items except for the last one
                if (index < (plan?.features?.lastIndex ?: 0)) {
                    // For example, with three features lastIndex is 2, so dividers follow indices
                    // 0 and 1 only. With a single feature lastIndex is 0, so no divider is drawn.
                    Divider(
                        modifier = Modifier.padding(horizontal = 5.dp),
                        thickness = 1.25.dp,
                        color = Color(0x1Affffff)
                    )
                }
            }
        }
    }
}

/**
 * The view model gives tag lookups and theme colors, the context resolves the interval text, and
 * currency is passed to ActualAmount.
 */
internal class PlanCardContent(
    private val model: SubscriberViewModel,
    private val plan:Plan?,
    private val context:Context,
    private val currency:String
): @Composable (ColumnScope) -> Unit {
    /**
     * The p1 scope is not used. The inner Column supplies its own ColumnScope, which the badge's
     * align call relies on.
     */
    @Composable
    override fun invoke(p1: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            val planid = plan?.planid ?: ""
            val tag = model.getPlanTags(planid)
            // The badge is drawn only for a non-null, non-empty tag. Its text calls getPlanTags a
            // second time instead of reusing tag.
            if(!tag.isNullOrEmpty()){
                // The order clip, then background, then padding keeps the gradient inside the
                // rounded shape and puts the padding inside the colored area.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clip(RoundedCornerShape(24.dp))
                        .background(getGradient1(model.appColors))
                        .padding(horizontal = 6.dp, vertical = 4.dp)
                    ,contentAlignment = Alignment.TopStart
                ) {
                    // Setting lineHeight equal to fontSize and turning off font padding keeps the
                    // badge height close to the glyphs.
                    Text(
                        text = model.getPlanTags(planid) ?: "",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 14.sp,
                        style = LocalTextStyle.current.copy(
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        )
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = plan?.planname?:"",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = plan?.description?:"",
                color = white.copy(alpha = 0.9f),
                fontSize = 12.sp,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(25.dp))
            Card(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                shape = RoundedCornerShape(10.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0x12FFFFFF))
            ) {
                // Content is a member extension on ColumnScope, so with() brings it into scope.
                // The card's content lambda provides the ColumnScope receiver.
                with(PlanCardDetails(plan)) { Content() }
            }

            Spacer(modifier = Modifier.height(0.dp))

            Row(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Bottom
            ){
                // PlanInterval is an extension on Context. A null result shows as empty text.
                Text(
                    text = context.PlanInterval(plan?.planinterval)?:"",
                    color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold
                )
                // With alpha 0 this struck-through amount is invisible but still takes up width.
                // That changes where SpaceEvenly places the visible interval and price texts.
                Text(
                    text = plan.ActualAmount(currency), modifier = Modifier.alpha(0f),
                    color = Color.Gray,fontSize=10.sp, textDecoration = TextDecoration.LineThrough
                )
                // A null plan skips ActualAmount and shows empty text here.
                Text(
                    text = plan?.let { it.ActualAmount(currency) }?:"",
                    color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
