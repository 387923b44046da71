/*
 * Shows a remote image in a rounded card and, the first time its load succeeds for a given id,
 * fades it in, grows it from 98% to full size and fades out a dark gradient overlay, all over
 * revealDuration milliseconds. A second painter that is never drawn only watches the load state,
 * while the visible AsyncImage loads the same URL through imageLoader. Ids that have finished
 * revealing go into a set that survives saved-state restore. When the id is already in that set,
 * the three animated values start at their final values, so the image appears with no animation.
 */
package com.android.customViews

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import kotlinx.coroutines.launch

@Composable
fun RevealOnceImageCard(
    id: String,
    imageUrl: String,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 5.dp,
    revealDuration: Int = 200,
    imageLoader: ImageLoader = ImageLoader.Builder(LocalContext.current)
        .crossfade(true)
        .build()
) {
    // Track which images have already been revealed
    val revealedIds = rememberSaveable(
        saver = Saver<MutableSet<String>, ArrayList<String>>(
            save = { ArrayList(it) },
            restore = { it.toMutableSet() }
        )
    ) { mutableSetOf() }

    // The set is a plain mutable set, not snapshot state, so adding an id does not recompose by
    // itself; the new value is seen on the next recomposition.
    val hasBeenRevealed = revealedIds.contains(id)

    // Animation values
    val revealProgress = remember { Animatable(if (hasBeenRevealed) 1f else 0f) }
    // 0.98 starts the image 2% smaller than its laid-out size.
    val imageScale = remember { Animatable(if (hasBeenRevealed) 1f else 0.98f) }
    // The overlay starts fully opaque, so it hides the image until the reveal runs.
    val gradientAlpha = remember { Animatable(if (hasBeenRevealed) 0f else 1f) }

    // Track image loading state
    // This painter is never drawn, so it gets a fixed size; with none it would wait for a draw size.
    val imagePainter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(LocalContext.current).data(imageUrl).size(Size.ORIGINAL).build(),

        )

    // Only trigger animation if not already shown
    LaunchedEffect(imagePainter.state, hasBeenRevealed, id) {
        // The painter state is observable, so the effect restarts when it moves from Loading to
        // Success, and only Success starts a reveal.
        if (!hasBeenRevealed && imagePainter.state is AsyncImagePainter.State.Success) {
            // Reset animation state
            revealProgress.snapTo(0f)
            // Snapping back to the hidden values makes a restarted effect begin from the start
            // rather than from wherever a cancelled run stopped.
            imageScale.snapTo(0.98f)
            gradientAlpha.snapTo(1f)

            // Start animation
            launch {
                // The three animations are launched as separate children of the effect scope, so
                // they run at the same time with the same duration and easing, and all are
                // cancelled if the effect's keys change.
                revealProgress.animateTo(1f, tween(revealDuration, easing = FastOutSlowInEasing))
            }
            launch {
                imageScale.animateTo(1f, tween(revealDuration, easing = FastOutSlowInEasing))
            }
            launch {
                // invokeOnCompletion also runs when the job is cancelled, so the id is recorded
                // whether or not the fade finished.
                gradientAlpha.animateTo(0f, tween(revealDuration, easing = FastOutSlowInEasing))
            }.invokeOnCompletion {
                // Mark as revealed once the gradient job completes
                revealedIds.add(id)
            }
        }
    }

    // The card shape rounds its corners by cornerRadius.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Image layer
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(imageUrl )
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Clipping keeps the scaled image inside its own bounds.
                        clip = true
                        // Scaling about the centre shrinks the image evenly on all four sides.
                        transformOrigin = TransformOrigin(0.5f, 0.5f)
                        alpha = revealProgress.value
                        scaleX = imageScale.value
                        scaleY = imageScale.value
                    },
                contentScale = ContentScale.Crop
            )

            // Animated gradient (only shown before reveal)
            if (gradientAlpha.value > 0f) {
                // Because gradientAlpha.value is read during composition, this check runs again on
                // every frame, and the overlay leaves the composition once its alpha reaches 0.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .graphicsLayer {
                            // Setting alpha in the layer fades the whole gradient without
                            // rebuilding the brush.
                            alpha = gradientAlpha.value
                        }
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color(0xFF0B0B0B),
                                    Color(0xEE0B0B0B),
                                    Color(0xFF0B0B0B)
                                )
                            )
                        )
                )
            }
        }
    }
}
