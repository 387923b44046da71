/*
 * Defines ticket tabs, each holding its display title text.
 */
package com.android.ui.views

enum class TicketTab(val title: String) {
    Open("Open"),
    Closed("Closed");
}
