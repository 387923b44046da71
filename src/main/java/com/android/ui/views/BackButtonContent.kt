package com.android.ui.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// Define BackButtonContent as a Composable function
@Composable
fun BackButtonContent(navController: NavController) {
    // Create an IconButton with the back icon
    IconButton(
        onClick = { navController.popBackStack() }, // Navigate back when clicked
        content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
    )
}
