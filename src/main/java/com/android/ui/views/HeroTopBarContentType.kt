/*
 * Returns null as the content type for every index after reading that item, which throws when the
 * index is out of range.
 */
package com.android.ui.views

import com.api.model.config.MenuDetails

class HeroTopBarContentType(private val items: List<MenuDetails.Items>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        this.items.get(index)
        return null
    }
}
