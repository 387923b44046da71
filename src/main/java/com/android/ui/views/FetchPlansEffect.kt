/*
 * Sets the shared progress flag and starts a plan fetch once when this effect enters composition;
 * because it is keyed on Unit, recompositions alone do not rerun it.
 */
package com.android.ui.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.android.viewmodel.PlansViewModel

@Composable
fun fetchPlansEffect(showProgress:MutableState<Boolean>,plansViewModel: PlansViewModel){
    LaunchedEffect(Unit) {
        showProgress.value = true
        plansViewModel.fetchPlans()
    }
}
