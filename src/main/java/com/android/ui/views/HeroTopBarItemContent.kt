/*
 * Draws one tab label in the top bar row from a list of menu items. The text is the item's title
 * for the view model's app language code, or empty when that is null. The shared selected index
 * picks white semi-bold for the active tab and a fixed color in medium weight for the others. A
 * tap, drawn with no indication, runs a remembered HeroTopBarTabClick. That handler writes this
 * index into the shared selection and then calls the tab callback.
 */
package com.android.ui.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.android.viewmodel.SubscriberViewModel
import com.api.model.config.MenuDetails

class HeroTopBarItemContent(
    private val items: List<MenuDetails.Items>,
    private val subscriberViewModel: SubscriberViewModel,
    private val onTabSelected: (MenuDetails.Items) -> Unit,
    private val selected: MutableIntState
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val menu = this.items[index]
        // Selection is compared by position, so the selected state must hold an index into items.
        val isSelected = index == this.selected.intValue
        // One interaction source is kept per item across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        val text = menu.geti18Title(this.subscriberViewModel.appLanguageCode) ?: ""
        val color = if (isSelected) Color.White else Color(4290164418)
        val fontSize = 14.sp
        val fontWeight = if (isSelected) FontWeight.Companion.SemiBold else FontWeight.Companion.Medium
        // The click handler is rebuilt only when the callback, the index or the menu item changes.
        val onClick = remember(this.onTabSelected, index, menu) {
            HeroTopBarTabClick(index, this.onTabSelected, menu, this.selected)
        }
        Text(
            text = text,
            modifier = Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight
        )
    }
}
