/*
 * Fetches the Aston band ad through the details-screen view model and passes the result, with the
 * shared ad state, to detailsScreen2SetAstonBandAd.
 */
package com.android.ui.views

import androidx.compose.runtime.MutableState
import com.android.viewmodel.DetailsScreenViewModel
import com.api.model.screenConfig.AdsData

class AstonBandAdLoader(
    private val detailsScreenViewModel: DetailsScreenViewModel,
    private val astonBandAdState: MutableState<AdsData?>,
) {
    suspend operator fun invoke() {
        detailsScreenViewModel.getAstonBandAd {
            detailsScreen2SetAstonBandAd(astonBandAdState, it)
        }
    }
}
