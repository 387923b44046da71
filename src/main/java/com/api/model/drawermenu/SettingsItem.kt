/*
 * Settings entries are either sections or options with an icon and title.
 */
package com.api.model.drawermenu

sealed class SettingsItem {
    /**
     * Title defaults to null, so a section can have none.
     */
    data class Section(val title: String? = null) : SettingsItem()

    data class Option(val icon: Int, val title: String) : SettingsItem()
}
