/*
 * Image composables built on Coil's AsyncImage or its painter, most of which animate in by driving
 * a graphicsLayer's scale and alpha from slightly smaller and fully transparent up to 1. The
 * variants differ in what starts that animation: a change of URL (tween or spring), the painter's
 * state turning to Success, or a request listener setting a state flag. NetworkImageView only
 * crossfades, and RoundProfileImage draws a clickable circular avatar from a file, URL or resource
 * id. Each composable remembers its own animation state, and none of them share any.
 */
package com.android.customViews

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.android.ui.theme.black5
import com.android.ui.theme.white2
import com.api.apiutils.isNotNull
import com.api.apiutils.isNull

import java.io.File

import kotlinx.coroutines.launch

/**
 * The pop-in is keyed on the URL, not on loading, so it can finish before the image arrives and
 * then only Coil's crossfade is seen.
 */
@Composable
fun PopOutImage(
    imageUrl: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    durationMillis: Int = 300
) {
    // These are remembered so their values survive recomposition, and they start at the same
    // values the effect snaps back to.
    val scaleAnim = remember { Animatable(0.9f) }
    val alphaAnim = remember { Animatable(0f) }

    // A new imageUrl cancels the running effect and restarts it, and snapTo resets both values so
    // a second URL animates again from 0.9 and 0 rather than staying at 1.
    LaunchedEffect(imageUrl) {
        scaleAnim.snapTo(0.9f)
        alphaAnim.snapTo(0f)

        // The two child coroutines run at the same time, so scale and alpha move together and both
        // reach 1 after durationMillis, which is 300 ms by default.
        launch { scaleAnim.animateTo(1f, animationSpec = tween(durationMillis)) }
        launch { alphaAnim.animateTo(1f, animationSpec = tween(durationMillis)) }
    }

    val context = LocalContext.current

    AsyncImage(
        model = imageUrl,
        contentDescription = contentDescription,
        modifier = modifier
            .background(Color(0xFF0B0B0B))
            .graphicsLayer {
                // These values are read inside the graphicsLayer block, so each animation frame
                // updates only the layer and does not recompose the composable.
                scaleX = scaleAnim.value
                scaleY = scaleAnim.value
                alpha = alphaAnim.value
            },
        imageLoader = ImageLoader.Builder(context)
            .crossfade(true)
            .build(),
        contentScale = ContentScale.Crop
    )
}


/**
 * Loads through a painter so its state can be observed, shows a placeholder for Loading or Error,
 * and starts the pop-in only after a successful load.
 */
@Composable
fun PopOutImageOnSuccess(
    imageUrl: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    durationMillis: Int = 300
) {
    val painter = rememberAsyncImagePainter(model = imageUrl)
    // Reading painter.state during composition recomposes this function each time the load state
    // changes, and that passes the new state as the key of the effect below.
    val state = painter.state

    val scaleAnim = remember { Animatable(0.9f) }
    val alphaAnim = remember { Animatable(0f) }

    // Animates only once the image has loaded successfully
    LaunchedEffect(state) {
        // Loading, Error and Empty leave the values untouched, so an image that has never loaded
        // stays at alpha 0.
        if (state is AsyncImagePainter.State.Success) {
            scaleAnim.snapTo(0.9f)
            alphaAnim.snapTo(0f)
            launch { scaleAnim.animateTo(1f, animationSpec = tween(durationMillis)) }
            launch { alphaAnim.animateTo(1f, animationSpec = tween(durationMillis)) }
        }
    }

    // Children are drawn in order, so the Image is on top, but while its alpha is 0 the
    // placeholders beneath it show through.
    Box(
        modifier = modifier
            .background(Color.Transparent)
    ) {
        // Loading Placeholder
        if (state is AsyncImagePainter.State.Loading) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Transparent , RoundedCornerShape(5.dp)),
            )
        }

        // Error Placeholder
        if (state is AsyncImagePainter.State.Error) {
            // If no earlier load succeeded, the image layer is still at alpha 0, so this tinted
            // message is what the user sees.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color(0x22FF2D55) , RoundedCornerShape(5.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text("Failed to load", color = Color.Black, fontSize = 12.sp)
            }
        }

        // Actual Image + Animation
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier
                .matchParentSize()
                .background(Color(0x68000000))
                .graphicsLayer {
                    scaleX = scaleAnim.value
                    scaleY = scaleAnim.value
                    alpha = alphaAnim.value
                }.clip(RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop
        )
    }
}


/**
 * Works like PopOutImage but starts smaller, at 0.85, and uses springs instead of a fixed
 * duration.
 */
@Composable
fun PopOutSpringImage(
    imageUrl: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null
) {
    val scaleAnim = remember { Animatable(0.85f) }
    val alphaAnim = remember { Animatable(0f) }

    LaunchedEffect(imageUrl) {
        scaleAnim.snapTo(0.85f)
        alphaAnim.snapTo(0f)

        // The default spring() has no set duration, so each value settles at 1 when the spring
        // comes to rest.
        launch { scaleAnim.animateTo(1f, animationSpec = spring()) }
        launch { alphaAnim.animateTo(1f, animationSpec = spring()) }
    }

    val context = LocalContext.current
    val request = ImageRequest.Builder(context)
        .data(imageUrl)
        .crossfade(true)
        .build()

    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier
            .background(Color.Transparent)
            .graphicsLayer {
                scaleX = scaleAnim.value
                scaleY = scaleAnim.value
                alpha = alphaAnim.value
            },
        contentScale = ContentScale.Crop
    )
}

/**
 * Loads the URL with only a crossfade, and uses the URL itself as the content description.
 */
@Composable
fun NetworkImageView(imageUrl: String, modifier: Modifier = Modifier.fillMaxSize(), scale: ContentScale = ContentScale.Crop) {
    val context = LocalContext.current
    AsyncImage(
        model =  ImageRequest.Builder(context)
            .data(imageUrl)
            .crossfade(true)
            .build(),
        contentDescription = imageUrl,
        modifier =  modifier,
        contentScale = scale
    )
}

/**
 * The target of each animation depends on a loaded flag, so the pop-in starts only after Coil
 * reports success, and both values take 350 ms.
 */
@Composable
fun AnimatedAsyncImage(
    imageUrl: String,
    modifier: Modifier = Modifier
) {
    // Only the success listener sets this flag, and nothing here sets it back to false, so the
    // pop-in plays once for each remembered instance.
    var isLoaded by remember { mutableStateOf(false) }

    // Animate alpha: 0 → 1
    val alphaAnim by animateFloatAsState(
        targetValue = if (isLoaded) 1f else 0f,
        animationSpec = tween(durationMillis = 350),
        label = "alphaAnim"
    )

    // Animate scale: 0.9 → 1.0
    val scaleAnim by animateFloatAsState(
        targetValue = if (isLoaded) 1f else 0.9f,
        animationSpec = tween(durationMillis = 350),
        label = "scaleAnim"
    )

    val context = LocalContext.current
    val request = ImageRequest.Builder(context)
        .data(imageUrl)
        .crossfade(false) // we animate manually!!
        .listener(object : ImageRequest.Listener {
            override fun onStart(request: ImageRequest) {}
            override fun onCancel(request: ImageRequest) {}
            override fun onError(request: ImageRequest, result: ErrorResult) {}
            // This state write causes a recomposition, and the animateFloatAsState calls then move
            // alpha from 0 to 1 and scale from 0.9 to 1; on an error the flag stays false and the
            // image stays hidden.
            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                isLoaded = true
            }
        })
        .build()

    AsyncImage(
        model = request,
        contentDescription = "Poster Image",
        modifier = modifier
            .graphicsLayer {
                alpha = alphaAnim
                scaleX = scaleAnim
                scaleY = scaleAnim
                // The pivot is the centre, so the image grows outward from its middle.
                transformOrigin = TransformOrigin(0.5f, 0.5f)
            },
        contentScale = ContentScale.Crop
    )
}

/**
 * A circular avatar that handles tap and long press, shows a red border when selected, and shows a
 * lock over a resource-only image.
 */
@Composable
fun RoundProfileImage(
    size : Dp = 110.dp,
    resId: Int? = null,
    url: String? = null,
    file: File? = null,
    isSelected : Boolean = false,
    isLocked : Boolean = false,
    onClick : () -> Unit = {},
    onLongClick : () -> Unit = {},
) {

    // The clip comes before combinedClickable so the touch area and the ripple follow the circle;
    // RoundedCornerShape(100) means 100 percent corners, which gives the same circle as
    // CircleShape.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
                .combinedClickable(
                    onLongClick = { onLongClick() },
                    onClick = { onClick() }
                )
            .border(
                width = 2.dp,
                color = if(isSelected) Color.Red else white2,
                shape = RoundedCornerShape(100)
            )
            .background(black5),
        contentAlignment = Alignment.Center
    ) {
        // A file takes precedence over a URL, and a URL over a resource id; if all three are null
        // the model is null and only the black5 background is visible.
        val model: Any? = file ?: url ?: resId
        AsyncImage(
            model = model,
            contentDescription = "Profile",
            modifier = Modifier
                .clip(CircleShape)
                .matchParentSize(),
            contentScale = ContentScale.Crop
        )
        // The lock appears only when the picture comes from resId alone, so a URL or file hides it
        // even when isLocked is true.
        if(resId.isNotNull() && isLocked && url.isNull() && file.isNull()) {
            Icon(
                imageVector = Icons.Default.Lock,
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.Center),
                tint = Color.White
            )
        }
    }

}
