package com.android.ui.views

import androidx.compose.runtime.ProduceStateScope
import com.android.viewmodel.SubscriberViewModel
import com.api.model.config.MenuDetails

/**
 * The state type allows both a null list and null items within it.
 */
suspend fun ProduceStateScope<List<MenuDetails.Items?>?>.loadSideMenuList(model: SubscriberViewModel) {
    // The first two parameters (bottom, top) keep their default values.
    value = model.getMenus(side = true)
}
