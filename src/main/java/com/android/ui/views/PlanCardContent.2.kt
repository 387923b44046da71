package com.android.ui.views

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.ui.theme.getGradient1
import com.android.ui.theme.white
import com.api.model.PlanInterval
import com.android.viewmodel.SubscriberViewModel
import com.api.model.ActualAmount
import com.api.model.Plan

/**
 * Implements a composable ColumnScope lambda so an instance can be passed directly as column
 * content. The receiver is unused because the content lays itself out in its own Column.
 */
internal class PlanCardContent(
    private val model: SubscriberViewModel,
    private val plan:Plan?,
    private val context:Context,
    private val currency:String
): @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // A null plan falls back to an empty id, so tag lookup and the texts below still run.
            val planid = plan?.planid ?: ""
            val tag = model.getPlanTags(planid)
            // The gradient pill is drawn only when the tag is neither null nor empty. Otherwise
            // only the surrounding spacers remain.
            if(!tag.isNullOrEmpty()){
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clip(RoundedCornerShape(24.dp))
                        .background(getGradient1(model.appColors))
                        .padding(horizontal = 6.dp, vertical = 4.dp)
                    ,contentAlignment = Alignment.TopStart
                ) {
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
                PlanCardDetails(plan)
            }

            Spacer(modifier = Modifier.height(0.dp))

            Row(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Bottom
            ){
                Text(
                    text = PlanInterval(context, plan?.planinterval)?:"",
                    color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold
                )
                // Fully transparent, so it takes its width in the SpaceEvenly row without being
                // seen. This keeps the interval and price positioned as if three items were shown.
                Text(
                    text = ActualAmount(plan, currency), modifier = Modifier.alpha(0f),
                    color = Color.Gray,fontSize=10.sp, textDecoration = TextDecoration.LineThrough
                )
                // A null plan shows an empty price instead of calling ActualAmount.
                Text(
                    text = plan?.let { ActualAmount(it, currency) }?:"",
                    color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
