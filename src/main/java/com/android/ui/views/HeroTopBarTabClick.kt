/*
 * Click handler for one top bar tab. It stores its own index as the selected one, then reports its
 * menu item to the tab callback.
 */
package com.android.ui.views

import androidx.compose.runtime.MutableIntState
import com.api.model.config.MenuDetails

internal class HeroTopBarTabClick(
    private val index: Int,
    private val onTabSelected: (MenuDetails.Items) -> Unit,
    private val menu: MenuDetails.Items,
    private val selected: MutableIntState
) : Function0<Unit> {
    override fun invoke() {
        this.selected.intValue = this.index
        this.onTabSelected.invoke(this.menu)
    }
}
