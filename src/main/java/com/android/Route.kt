/*
 * Declares every navigation destination as an object that pairs a route pattern with a builder for
 * concrete route strings. In each path, a name in braces marks an argument slot, and the ARG_
 * constants hold those names. Each create function fills the slots by plain string interpolation.
 * Only Player encodes its value, so other arguments are inserted exactly as given.
 */
package com.android

import android.net.Uri
import androidx.compose.runtime.Stable

/**
 * Because the interface is sealed, every Route is one of the objects below, so a when over Route
 * can cover them all without an else branch.
 */
sealed interface Route {

    @Stable
    data object Login : Route {
        const val ARG_ID = "userType"
        /**
         * The "{userType}" placeholder is written out by hand, so it must stay equal to ARG_ID.
         */
        const val path = "login/{userType}"
        fun create(userType: String): String = "login/$userType"
    }

    @Stable
    data object Home : Route {
        const val ARG_PAGEID = "pageId"
        const val ARG_TITLE = "title"
        /**
         * This expands to "home/{pageId}?title={title}". The pageId is a required path segment,
         * while the title sits in the query after "?".
         */
        const val path = "home/{${ARG_PAGEID}}?${ARG_TITLE}={${ARG_TITLE}}"
        /**
         * A null argument is written as the text "null". The title is a query argument, so the
         * default "" still matches the destination, e.g. "home/x?title=".
         */
        fun create(pageId: String? = "", title: String? = ""): String = "home/$pageId?$ARG_TITLE=$title"
    }

    @Stable
    data object Discover : Route {
        const val ARG_ID = "id"
        const val path = "discover?${ARG_ID}={${ARG_ID}}"
        fun create(id: String): String = "discover?$ARG_ID=$id"
    }

    @Stable
    data object Help : Route {
        const val path = "help"
        fun create(): String = "help"
    }


    @Stable
    data object MyList : Route {
        const val path = "mylist"
        fun create(): String = "mylist"
    }

    @Stable
    data object Downloads : Route {
        const val path = "downloads"
        fun create(): String = "downloads"
    }

    @Stable
    data object AppSettings : Route {
        const val path = "appsettings"
        fun create(): String = "appsettings"
    }

    @Stable
    data object ParentalControl : Route {
        const val path = "parentalcontrol"
        fun create(): String = "parentalcontrol"
    }

    @Stable
    data object Notification : Route {
        const val path = "notification"
        fun create(): String = "notification"
    }

    @Stable
    data object Tickets : Route {
        const val path = "tickets"
        fun create(): String = "tickets"
    }

    @Stable
    data object ViewTickets : Route {
        const val ARG_TICKETID = "ticketId"
        const val path = "viewtickets/{${ARG_TICKETID}}"
        /**
         * Because ticketId is nullable, a null value produces the route "viewtickets/null".
         */
        fun create(ticketId: String?): String = "viewtickets/$ticketId"
    }

    @Stable
    data object Details : Route {
        const val ARG_ID = "id"
        const val path = "details/{${ARG_ID}}"

        fun create(id: String): String = "details/$id"
    }

    @Stable
    data object MyDevices : Route {
        const val path = "mydevices"
        fun create(): String = "mydevices"
    }

    @Stable
    data object About : Route {
        const val path = "about"
        fun create(): String = "about"
    }

    @Stable
    data object EPG : Route {
        const val ARG_DATE = "date"
        const val path = "epg/{${ARG_DATE}}"
        fun create(date: String): String = "epg/$date"
    }

    @Stable
    data object PairDevice : Route {
        const val ARG_CODE = "code"
        /**
         * The code is a query argument, so create("") gives "pairdevice?code=".
         */
        const val path = "pairdevice?${ARG_CODE}={${ARG_CODE}}"
        fun create(code: String): String = "pairdevice?$ARG_CODE=$code"
    }

    @Stable
    data object Player : Route {
        const val ARG_URL = "url"
        const val ARG_ID = "id"
        const val ARG_OFFLINE_ID = "offlineId"
        /**
         * The three values are separate path segments, so each one must be non-empty and free of
         * "/" to fill exactly one slot.
         */
        const val path = "player/{${ARG_URL}}/{${ARG_ID}}/{${ARG_OFFLINE_ID}}"
        fun create(rawUrl: String, contentId: String, offlineId: String): String {
            // Encoding keeps the slashes and "?" of a URL from splitting the route. For example,
            // "a/b?c" becomes "a%2Fb%3Fc". The contentId and offlineId are not encoded.
            val encodedUrl = Uri.encode(rawUrl)
            return "player/$encodedUrl/$contentId/$offlineId"
        }
    }

    @Stable
    data object Subscription : Route {
        const val ARG_ID = "id"
        /**
         * The literal "{id}" must stay equal to ARG_ID. It is a query argument, so "" matches too.
         */
        const val path = "premium-plans?id={id}"

        fun create(id: String): String = "premium-plans?id=$id"
    }

    @Stable
    data object Payment : Route {
        const val ARG_PLANID = "planid"
        const val path = "payment/{${ARG_PLANID}}"
        fun create(planid: String): String = "payment/$planid"
    }

    @Stable
    data object SeeAll: Route{
        const val ARG_Title = "title"
        const val path = "seeAll/{${ARG_Title}}"
        /**
         * The title is inserted unencoded, so a title containing "/" or "?" would not fit the
         * single "{title}" segment.
         */
        fun create(title: String): String = "seeAll/$title"
    }

}
