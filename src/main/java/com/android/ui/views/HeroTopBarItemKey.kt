/*
 * Adapts a two-argument key function to an index-only lookup by also passing the item stored at
 * that index.
 */
package com.android.ui.views

import com.api.model.config.MenuDetails

class HeroTopBarItemKey(
    private val key: Function2<Int, Any?, Any?>,
    private val items: List<MenuDetails.Items>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(index, this.items.get(index))
}
