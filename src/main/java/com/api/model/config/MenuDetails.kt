/*
 * Gson-mapped model of a menu configuration response: a holder with a list of menu groups and a
 * total, each group holding metadata strings and a list of items, and each item holding
 * per-language titles. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor, and Gson can keep these defaults for keys missing from the JSON.
 */
package com.api.model.config

import android.graphics.drawable.Drawable
import com.google.gson.annotations.SerializedName

/**
 * The total is read as sent and is never checked against the size of the list.
 */
data class MenuDetails(
        @SerializedName("list") var list: ArrayList<MenuList> = arrayListOf(),
        @SerializedName("total") var total: Int? = null
) {

        data class I18n(
                @SerializedName("language") var language: String? = null,
                @SerializedName("title") var title: String? = null
        )

        data class Items(
                @SerializedName("view") var view: String? = null,
                @SerializedName("file") var file: String? = null,
                @SerializedName("id") var id: Int? = null,
                @SerializedName("title") var title: String? = null,
                @SerializedName("url") val url: String? = null,
                @SerializedName("i18n") var i18n: ArrayList<I18n> = arrayListOf(),
                @SerializedName("tags") var tags: ArrayList<String>? = arrayListOf(),
                @SerializedName("chosen") var chosen: Boolean? = null,
                var drawableIcon: Drawable? = null,
                var flag: Boolean? = false,
                var icon: String? = "https://assets.example/menu%2FPairDevice.png?alt=media&token=YOUR_TOKEN"
        ) {
                /**
                 * Returns the title of the first i18n entry whose language equals langCode, then
                 * the plain title, then an empty string. For example, with entries [("de",
                 * "Menü")], "de" gives "Menü" and "fr" gives the title or "".
                 */
                fun geti18Title(langCode: String): String {
                        val i18Title: I18n? = i18n.firstOrNull { it.language == langCode }
                        // The branch matches only when an entry was found, because a missing entry
                        // yields a null language and langCode is non-null. A matching entry whose
                        // own title is null still falls back to the plain title.
                        when (langCode) {
                                i18Title?.language -> {
                                        return i18Title?.title ?: title ?: ""
                                }
                        }
                        return title ?: ""
                }
        }

        /**
         * A menu group whose items keep their JSON order.
         */
        data class MenuList(
                @SerializedName("v_type") var vType: String? = null,
                @SerializedName("v_can_extend") var vCanExtend: Boolean? = null,
                @SerializedName("v_can_clone") var vCanClone: Boolean? = null,
                @SerializedName("v_tt") var vTt: String? = null,
                @SerializedName("v_status") var vStatus: String? = null,
                @SerializedName("v_user") var vUser: String? = null,
                @SerializedName("v_parent") var vParent: String? = null,
                @SerializedName("id") var id: String? = null,
                @SerializedName("title") var title: String? = null,
                @SerializedName("placement") var placement: String? = null,
                @SerializedName("v_platform") var vPlatform: String? = null,
                @SerializedName("v_id") var vId: String? = null,
                @SerializedName("items") var items: ArrayList<Items> = arrayListOf()
        )
}
