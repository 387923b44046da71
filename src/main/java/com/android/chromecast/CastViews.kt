/*
 * Builds the Compose cast UI: a media route button hosted through AndroidView, a compact
 * controller row, a full-screen controller, and an animated wrapper around the full-screen one.
 * Both controllers read playback state from CastManager's LiveData via observeAsState, so they
 * recompose whenever it emits, and send commands back through its play, pause, seek and toggleMute
 * calls. MiniCastController draws nothing until the connection state reads true, while
 * ExpandedCastController treats a duration of zero or less as live content and changes its
 * timestamp, slider and skip rules. The only state held here is the expanded view's local mute
 * flag.
 */
package com.android.chromecast

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.app.MediaRouteDialogFactory
import coil.compose.AsyncImage
import com.android.R
import com.android.ui.theme.white
import com.android.utils.findActivity
import com.android.utils.formatMillis
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext

/**
 * Shows the cast route button. The themed context wraps the composition context in
 * R.style.CustomMediaRouterTheme, so the button takes its look from that style.
 */
@Composable
fun CastButtonView(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // When no activity comes back, the composable returns before AndroidView and emits nothing,
    // because setUpMediaRouteButton below needs the activity.
    val activity = context.findActivity() ?: return
    // The factory runs once, when the view is first created. The route button is set up once there
    // and is not rebuilt on recomposition; only the modifier is passed on.
    AndroidView(
        factory = { ctx ->
            val themedContext =
                android.view.ContextThemeWrapper(ctx, R.style.CustomMediaRouterTheme)

            val mediaRouteButton = MediaRouteButton(themedContext)
            try {
                // Set up the media route selector
                CastContext.getSharedInstance(ctx)
                // Wires the button to the cast framework's route selection. It is called after
                // CastContext.getSharedInstance, so the shared context already exists.
                CastButtonFactory.setUpMediaRouteButton(activity, mediaRouteButton)
                // The anonymous subclass overrides nothing, so the chooser and controller dialogs
                // come from the base MediaRouteDialogFactory.
                mediaRouteButton.dialogFactory = object : MediaRouteDialogFactory() {}
                // Keeps the button shown even while no cast devices are discovered, rather than
                // hiding it.
                mediaRouteButton.setAlwaysVisible(true)
                mediaRouteButton.isEnabled = true
            } catch (e: Exception) {
                // A failure during setup is only printed, and the button is still returned,
                // possibly left unconfigured.
                e.printStackTrace()
            }

            mediaRouteButton
        },
        modifier = modifier
    )
}

/**
 * Compact one-row controller: artwork, title and subtitle, a play/pause toggle and a close button.
 * Tapping anywhere else on the row calls onExpand.
 */
@Composable
fun MiniCastController(
    castManager: CastManager, onExpand: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Connection and playing state start as false, so nothing is drawn and the play icon is chosen
    // until the LiveData delivers a value.
    val isConnected by castManager.isCastConnected().observeAsState(initial = false)
    val title by castManager.currentMediaTitle.observeAsState()
    val subtitle by castManager.currentMediaSubtitle.observeAsState()
    val isPlaying by castManager.isPlaying.observeAsState(initial = false)
    val artworkUrl by castManager.currentArtworkUrl.observeAsState()

    // The return comes after all five subscriptions, so the observers stay active while
    // disconnected and the row reappears as soon as the connection state emits true.
    if (!isConnected) return

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.DarkGray)
            .clip(RoundedCornerShape(8.dp))
            .clickable { onExpand() }
            .padding(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Artwork is cropped to fill a fixed 60x50 dp box, so the row height stays the same
        // whatever the image proportions.
        AsyncImage(
            model = artworkUrl,
            contentDescription = null,
            modifier = Modifier
                .height(50.dp)
                .width(60.dp)
                .clip(RoundedCornerShape(4.dp)),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(8.dp))
        // The weight gives the text column all width left after the image and the two buttons,
        // which keeps the buttons at the right edge and lets long titles ellipsize on one line.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title ?: "",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = subtitle ?: "", color = Color.LightGray, fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The toggle decides from the last observed isPlaying; the icon changes only after
        // CastManager's isPlaying LiveData emits the new state.
        IconButton(onClick = {
            if (isPlaying) castManager.pause() else castManager.play()
        }) {
            // Pause uses the built-in material icon, while play loads the app's own vector
            // drawable.
            Icon(
                imageVector = if (isPlaying) Icons.Default.Pause else ImageVector.vectorResource(
                    R.drawable.ic_play_circle
                ),
                contentDescription = if (isPlaying) "Pause" else "Play",
                modifier = Modifier.size(20.dp),
                tint = white
            )
        }
        // Close only calls onDismiss; nothing here pauses or ends the cast session.
        IconButton(
            onClick = onDismiss
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close",
                tint = white
            )
        }
    }
}

/**
 * Full-screen controller. Three layers are stacked by zIndex: artwork at 0, a bottom gradient band
 * at 1 and the controls column at 2.
 */
@Composable
fun ExpandedCastController(
    castManager: CastManager, onDismiss: () -> Unit, gradientColor: Color,
) {
    // Both default to 0 ms, so until the first emission duration is 0 and the screen shows the
    // LIVE layout.
    val duration by castManager.duration.observeAsState(0L)
    val position by castManager.position.observeAsState(0L)
    val title by castManager.currentMediaTitle.observeAsState()
    val subtitle by castManager.currentMediaSubtitle.observeAsState()
    val artworkUrl by castManager.currentArtworkUrl.observeAsState()
    val isPlaying by castManager.isPlaying.observeAsState(initial = false)
    // The mute flag is local and starts false whatever the receiver's real state is. It only
    // changes from the value toggleMute returns.
    var isMuted by remember { mutableStateOf(false) }

    // Any duration of zero or less counts as live. Examples are an unknown duration of 0, or a
    // negative value reported by the session.
    val isLive = duration <= 0

    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)) {
        // Album art - CAPTURE DOUBLE-TAP HERE
        AsyncImage(
            model = artworkUrl,
            contentDescription = null,
            modifier = Modifier
                .matchParentSize()
                .pointerInput(Unit) {
                    // The empty double-tap handler means double taps on the artwork are detected
                    // and do nothing.
                    detectTapGestures(onDoubleTap = { })
                }
                .zIndex(0f),
            contentScale = ContentScale.Crop
        )

        // Bottom overlay for controls that covers the bottom portion
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .height(280.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black
                        ),
                        startY = 0f,
                        endY = 600f
                    )
                )
                .pointerInput(Unit) {
                    // The empty tap handler lets the 280 dp band take taps made on it instead of
                    // passing them to the artwork below. Its gradient endY is 600 in pixels, not
                    // dp: at density 3 the band is 840 px tall and turns fully black at 600 px,
                    // while at density 2 (560 px) the bottom stays slightly short of black.
                    detectTapGestures { }
                }
                .zIndex(1f)
        )

        // Controls over image
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 0.dp, vertical = 0.dp)
                .zIndex(2f),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Top Bar
            Row(
                modifier = Modifier
                    .padding(start = 8.dp, top = 24.dp, end = 16.dp, bottom = 0.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back only calls onDismiss, the same as the mini controller's expand and close
                // actions, which are left to the caller.
                IconButton(onClick = onDismiss) {
                    Icon(
                        Icons.Default.ArrowBack,
                        contentDescription = "Back",
                        tint = Color.White
                    )
                }
                Spacer(Modifier.width(8.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = title ?: "", color = Color.White, fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        text = subtitle ?: "", color = Color.LightGray, fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // The cast icon is decorative, with a null content description, and does nothing
                // on tap.
                Icon(
                    imageVector = Icons.Default.CastConnected,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = Color.White
                )
            }

            // Bottom Section & Controls
            Spacer(Modifier.height(6.dp))
            // The parent's SpaceBetween pushes the top bar to the top and this column to the
            // bottom of the screen.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 22.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Timestamp row (overlay style)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // In live mode the red tag goes on the left, and an empty transparent Text
                    // takes the right slot, so SpaceBetween still pins the tag to the start.
                    if (isLive) {
                        // LIVE tag instead of timestamp
                        Box(
                            modifier = Modifier
                                .background(Color.Red, RoundedCornerShape(4.dp))
                                .padding(horizontal = 8.dp, vertical = 0.dp)
                        ) {
                            Text(
                                text = "LIVE",
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        // placeholder to keep alignment symmetrical
                        Text(
                            text = "",
                            color = Color.Transparent,
                            fontSize = 13.sp
                        )
                    } else {
                        // Left timestamp (current position) for VOD/Movies
                        Text(
                            text = formatMillis(position),
                            color = Color.White,
                            fontSize = 13.sp
                        )
                        // Right timestamp (total duration) for VOD/Movies
                        Text(
                            text = formatMillis(duration),
                            color = Color.White,
                            fontSize = 13.sp
                        )
                    }
                }
                // The extra 5 dp in live mode adds space below the LIVE tag, which is taller than
                // the timestamp text.
                if (isLive) {
                    Spacer(Modifier.height(5.dp))
                }

                // The position is clamped to the slider range, so position 130000 with duration
                // 120000 gives 120000f. In live mode the value is 1f inside a 0..1 range, so the
                // red track shows as full.
                val sliderPosition = if (isLive) 1f else position.coerceIn(0, duration).toFloat()

                Slider(
                    value = sliderPosition,
                    onValueChange = {
                        if (!isLive) {
                            // Seek is sent on every onValueChange during a drag, not only on
                            // release, so one drag issues many seek calls. The float is cut to
                            // whole milliseconds.
                            castManager.seek(it.toLong())
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(15.dp)
                        .padding(horizontal = 20.dp)
                        .zIndex(2f),
                    enabled = !isLive,
                    valueRange = 0f..(if (isLive) 1f else duration.toFloat()),
                    colors = SliderDefaults.colors(
                        thumbColor = if (isLive) Color.Transparent else gradientColor,
                        activeTrackColor = if (isLive) Color.Red else gradientColor,
                        inactiveTrackColor = if (isLive) Color.Red else Color(0x44FFFFFF),
                        disabledActiveTrackColor = Color.Red,
                        disabledInactiveTrackColor = Color.Red
                    )
                )
                // In live mode the slider is disabled, so its disabled colours apply, and both
                // track colours are red.
                Spacer(Modifier.height(22.dp))
                // Main controls row
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Previous/skip back
                    IconButton(onClick = { }) {
                        Icon(
                            painter = painterResource(R.drawable.ic_cast_previous),
                            contentDescription = "Previous",
                            modifier = Modifier.size(32.dp),
                            tint = Color.White
                        )
                    }
                    // Skip back moves 30 s and clamps at the start, so position 12000 seeks to 0
                    // rather than -18000.
                    IconButton(onClick = {
                        castManager.seek((position - 30_000).coerceAtLeast(0))
                    }) {
                        Icon(
                            painter = painterResource(R.drawable.ic_cast_skip),
                            contentDescription = "Skip Back",
                            modifier = Modifier.size(32.dp),
                            tint = Color.White
                        )
                    }
                    // Play/pause
                    IconButton(
                        onClick = {
                            if (isPlaying) castManager.pause() else castManager.play()
                        }
                    ) {
                        // Play and pause come from the app's own drawables, unlike the mini
                        // controller's built-in pause icon.
                        Icon(
                            painter = painterResource(if (isPlaying) R.drawable.ic_cast_pause else R.drawable.ic_cast_play),
                            contentDescription = if (isPlaying) "Pause" else "Play",
                            modifier = Modifier.size(40.dp),
                            tint = Color.White
                        )
                    }
                    // Jumps forward 30 seconds, capped at duration outside live mode, e.g. position
                    // 100000 with duration 115000 seeks to 115000.
                    IconButton(onClick = {
                        castManager.seek(if (isLive) position + 30_000 else (position + 30_000).coerceAtMost(duration))
                    }) {
                        Icon(
                            painter = painterResource(R.drawable.ic_cast_forword),
                            contentDescription = "Skip Forward",
                            modifier = Modifier.size(32.dp),
                            tint = Color.White
                        )
                    }
                    // Mute/unmute
                    IconButton(
                        onClick = {
                            isMuted = castManager.toggleMute()
                        }
                    ) {
                        // The icon and label follow the local mute flag: while muted it shows
                        // VolumeOff and announces "Unmute".
                        Icon(
                            imageVector = if (isMuted) Icons.Default.VolumeOff else Icons.Default.VolumeUp,
                            contentDescription = if (isMuted) "Unmute" else "Mute",
                            modifier = Modifier.size(35.dp),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }
}

/**
 * Wraps the full-screen controller in enter and exit animations driven by visible. When visible
 * becomes false, the content leaves the composition after the exit animation, which ends its
 * LiveData observers.
 */
@Composable
fun AnimatedExpandedCastController(
    visible: Boolean,
    castManager: CastManager,
    onDismiss: () -> Unit,
    gradientColor: Color,
) {
    // One easing curve is shared by all four transitions, so entering and leaving follow the same
    // curve.
    val easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)
    // Entering scales up from 85% and fades in from fully transparent over 1000 ms. Leaving
    // shrinks back to 85% and fades out over 500 ms, so dismissing takes half as long as opening.
    AnimatedVisibility(
        visible = visible,
        enter = scaleIn(
            animationSpec = tween(1000, easing = easing),
            initialScale = 0.85f
        ) + fadeIn(
            animationSpec = tween(1000, easing = easing),
            initialAlpha = 0.0f
        ),
        exit = scaleOut(
            animationSpec = tween(500, easing = easing), targetScale = 0.85f
        ) + fadeOut(targetAlpha = 0.0f, animationSpec = tween(500, easing = easing))
    ) {
        // The same castManager, onDismiss and gradientColor are passed straight through. The
        // wrapper adds only the animation.
        ExpandedCastController(castManager, onDismiss, gradientColor)
    }
}
