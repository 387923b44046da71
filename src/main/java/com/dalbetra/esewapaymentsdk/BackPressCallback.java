/*
 * Routes system back presses to the owning screen's closeScreen().
 */
package com.dalbetra.esewapaymentsdk;

import androidx.activity.OnBackPressedCallback;

/**
 * Callback handler for onBackPressed events.
 */
public final class BackPressCallback extends OnBackPressedCallback {

    public final BaseBindingActivity screen;

    public BackPressCallback(BaseBindingActivity screen) {
        // True registers the callback as enabled, so it intercepts back presses once added.
        super(true);
        this.screen = screen;
    }

    @Override
    public void handleOnBackPressed() {
        screen.closeScreen();
    }

}
