/*
 * Builds the help screen in Compose. It shows a scaffold with a back-arrow top bar, then a
 * scrolling black column that embeds the web page at the view model's faqUrl through
 * WebViewScreen, followed by a contact footer built from string resources and model.contactUs. The
 * system back gesture and the top-bar icon both route to the caller's onExit lambda, so the caller
 * decides what leaving means. FAQItem is a separate, stateless expandable row for one Faq, and the
 * caller owns its expanded flag.
 */
package com.android.ui.views

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.R
import com.android.ui.theme.Black
import com.android.ui.theme.Black6
import com.android.ui.theme.Gray13
import com.android.ui.theme.Gray6
import com.android.ui.theme.gradient1
import com.android.ui.theme.homeBackground
import com.android.utils.withAlpha
import com.android.viewmodel.SubscriberViewModel
import com.api.model.Faq

/**
 * Reads its colours, URL and contact address from the SubscriberViewModel. Hilt supplies that
 * model unless the caller passes one.
 */
@Composable
fun HelpScreen(controller: NavController, model: SubscriberViewModel = hiltViewModel(),onExit: () -> Unit ) {
    // Registering a BackHandler while this composable is shown consumes the system back event, so
    // back does only what onExit does instead of the default pop.
    BackHandler { onExit() }

                    // The padding lambda's value carries the top bar's height and must be applied
                    // to the content, or the column would draw under the bar.
                    Scaffold(
                topBar = {
                    CenterAlignedTopAppBar(
                        title = {
                        },
                        navigationIcon = {
                            IconButton(
                                onClick = onExit
                            ) {
                                Icon(
                                    imageVector = Icons.Default.ArrowBackIosNew,
                                    contentDescription = "Menu"
                                )
                            }
                        },
                        colors = TopAppBarDefaults.topAppBarColors(containerColor = Black6)

                    )
                },
                containerColor = model.appColors.homeBackground
                )
                { padding ->

                val faqList = model.faqList.collectAsState()
                val faqError = model.error.collectAsState()

                // Remembered so the scroll offset survives recompositions of the content lambda.
                val scrollState = rememberScrollState()

                // Modifier order matters here: the outer scaffold padding and the fixed margins
                // come first, so the black background and the scrolling apply only to the inset
                // area.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 60.dp)

                        .background(Black)
                        .verticalScroll(scrollState)
                ) {
                    Spacer(modifier = Modifier.height(8.dp))



                    // The web content takes the place of the native FAQ list on this screen.
                    WebViewScreen(model.faqUrl)
                    Spacer(Modifier.weight(1f)) // push footer to bottom


                    // The contact label uses the theme's gradient1 colour so it stands out from
                    // the white footer text below.
                    val contactUsLabel = stringResource(R.string.contact_us)
                    Text(
                        text = contactUsLabel,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        color = model.appColors.gradient1,
                        textAlign = TextAlign.Center,
                        fontSize = 16.sp
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // model.contactUs fills the resource's format argument. The elvis operator
                    // keeps a null from reaching the format call.
                    val contactUsText = stringResource(R.string.for_any_assistance_please_drop_a_mail_to_support_dishhome_com,model.contactUs ?: "")
                    // Turning off font padding and setting lineHeight equal to fontSize keeps the
                    // wrapped footer lines tight.
                    Text(
                        text = contactUsText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        style = LocalTextStyle.current.copy(
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        ),

                        color = Color.White.withAlpha(0.8f),
                        textAlign = TextAlign.Center,
                        fontSize = 11.sp,
                        lineHeight = 11.sp
                    )

                }
            }

}
/**
 * Bridges a classic WebView into Compose and shows the page at url, filling all the space it is
 * given.
 */
@Composable
fun WebViewScreen(url: String) {
    // The factory builds the WebView once per composition slot. The update block runs after
    // creation and again on recompositions that re-run it, and each run calls loadUrl again.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                // A black background stops a white flash before the first page paints against the
                // black column.
                setBackgroundColor(resources.getColor(R.color.black))
                // JavaScript is turned on so scripted pages render and work.
                settings.javaScriptEnabled = true
                // Installing a plain WebViewClient makes link navigation load inside this WebView
                // instead of handing the URL to an external browser.
                webViewClient = WebViewClient()
            }
        },
        modifier = Modifier.fillMaxSize(),
        update = {
            it.loadUrl(url)
        }
    )
}


/**
 * Stateless: it renders whatever expanded says and reports taps only through onExpandToggle, so
 * the caller must hold and flip the flag.
 */
@Composable
fun FAQItem(
    faq: Faq,
    expanded: Boolean,
    onExpandToggle: () -> Unit
) {
    // Remembered so the same interaction source is kept across recompositions while the row is
    // tapped.
    val interactionSource = remember { MutableInteractionSource() }
    // animateContentSize animates the height change when the answer appears or disappears. The
    // click has indication = null, so a tap shows no ripple.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onExpandToggle() }
            )
            .padding(vertical = 12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the question take all the width the fixed 24 dp icon leaves, wrapping
            // instead of pushing the icon off.
            Text(
                text = faq.faqquestion,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                color = Gray6,
                fontSize = 12.sp,
                lineHeight = 14.sp,
                style = LocalTextStyle.current.copy(
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )
            // The icon mirrors the state: a white minus when open, a grey plus when closed.
            Icon(
                imageVector = if (expanded) Icons.Filled.Remove else Icons.Filled.Add,
                contentDescription = if (expanded) "Collapse" else "Expand",
                modifier = Modifier.size(24.dp),
                tint = if (expanded) Color.White else Gray6
            )
        }
        // The answer is composed only while expanded, so a collapsed row carries no answer text at
        // all.
        if (expanded) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = faq.faqanswer,
                color = Gray13,
                fontSize = 11.sp,
                lineHeight = 12.sp,
                style = LocalTextStyle.current.copy(
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )
        }
    }
}
