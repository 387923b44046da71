/*
 * Draws a white back arrow that pops the navigation back stack when tapped.
 */
package com.android.ui.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

@Composable
internal fun NavBackButton(navController: NavController) {
    // The click lambda is remembered per NavController, so a new controller gets a new lambda. The
    // boolean result of popBackStack is ignored.
    IconButton(
        onClick = remember(navController) {
            { navController.popBackStack() }
        },
        content = {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = null,
                tint = Color.White,
            )
        }
    )
}
