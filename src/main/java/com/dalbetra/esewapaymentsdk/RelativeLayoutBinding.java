package com.dalbetra.esewapaymentsdk;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding class for layouts with RelativeLayout.
 */
public final class RelativeLayoutBinding implements ViewBinding {
    /**
     * Root view of the layout.
     */
    public final RelativeLayout rootLayout;

    /**
     * Returns the RelativeLayout given to the constructor, the only view this binding holds.
     */
    @Override
    public View getRoot() {
        return rootLayout;
    }

    public RelativeLayoutBinding(RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
    }
}
