/*
 * Renders a white left-arrow icon button that pops the back stack of the given NavController when
 * tapped.
 */
package com.android.ui.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class ParentalControlBackButton(val navController: NavController) {
	@Composable
	operator fun invoke() {
		// popBackStack is called on every tap, and its Boolean result is ignored.
		IconButton(
			onClick = { navController.popBackStack() },
			content = { Icon(Icons.Default.KeyboardArrowLeft, contentDescription = "Back", tint = Color.White) }
		)
	}
}
