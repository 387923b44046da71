/*
 * Gives a media route button the stock mediarouter dialogs, building a fresh fragment with default
 * behaviour on each request.
 */
package com.android.chromecast

import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

internal class CastButtonDialogFactory : MediaRouteDialogFactory() {
    /**
     * The chooser dialog lists available routes, and the controller dialog below manages a
     * connected one.
     */
    override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment {
        return MediaRouteChooserDialogFragment()
    }

    override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment {
        return MediaRouteControllerDialogFragment()
    }
}
