/*
 * Holds the views of a layout whose root is a ConstraintLayout, plus two text views, and exposes
 * that root through getRoot() for ViewBinding users. The constructor only stores the references it
 * is given; it does not inflate or look up any views.
 */
package com.dalbetra.esewapaymentsdk;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding class for layouts with ConstraintLayout.
 */
public final class ConstraintLayoutBinding implements ViewBinding {
    /**
     * Root view of the layout.
     */
    public final ConstraintLayout rootLayout;

    public final AppCompatTextView primaryText;

    public final AppCompatTextView secondaryText;

    @Override
    public View getRoot() {
        // The view a caller attaches, such as through setContentView.
        return rootLayout;
    }

    public ConstraintLayoutBinding(ConstraintLayout rootLayout,
                                   AppCompatTextView primaryText,
                                   AppCompatTextView secondaryText) {
        this.rootLayout = rootLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
