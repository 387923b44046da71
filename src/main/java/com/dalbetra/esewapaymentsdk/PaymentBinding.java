/*
 * Holds the views of a scrollable payment form: a card, a label, a submit button, three custom
 * edit texts, a checkbox and a tab layout, with the scroll view returned by getRoot(). Two
 * accessors expose the first and second edit texts under email and mobile number names. The
 * constructor only stores references; it inflates and looks up nothing.
 */
package com.dalbetra.esewapaymentsdk;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dalbetra.esewapaymentsdk.ui.views.CustomCheckbox;
import com.dalbetra.esewapaymentsdk.ui.views.CustomEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

/**
 * ViewBinding class for layouts with multiple elements.
 */
public final class PaymentBinding implements ViewBinding {
    /**
     * Root view of the layout.
     */
    public final NestedScrollView scrollView;

    public final MaterialCardView cardView;

    public final AppCompatTextView labelText;

    public final MaterialButton submitButton;

    /**
     * Also returned by getEditTextEmail().
     */
    public final CustomEditText firstEditText;

    /**
     * Also returned by getEditTextMobileNo().
     */
    public final CustomEditText secondEditText;

    /**
     * Has no named accessor; reached only through this field.
     */
    public final CustomEditText thirdEditText;

    public final CustomCheckbox checkbox;

    public final TabLayout tabLayout;

    @Override
    public View getRoot() {
        // The scroll view, not the card, is the root a caller attaches.
        return scrollView;
    }

    /** The editTextEmail view, kept as firstEditText (LoginBindingInflater). */
    public CustomEditText getEditTextEmail() { return firstEditText; }

    /** The editTextMobileNo view, kept as secondEditText (LoginBindingInflater). */
    public CustomEditText getEditTextMobileNo() { return secondEditText; }

    /**
     * Arguments are stored in this order; swapping the first two edit texts would swap what the
     * email and mobile accessors return.
     */
    public PaymentBinding(NestedScrollView scrollView, MaterialCardView cardView,
                          AppCompatTextView labelText, MaterialButton submitButton,
                          CustomEditText firstEditText, CustomEditText secondEditText,
                          CustomEditText thirdEditText, CustomCheckbox checkbox,
                          TabLayout tabLayout) {
        this.scrollView = scrollView;
        this.cardView = cardView;
        this.labelText = labelText;
        this.submitButton = submitButton;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.thirdEditText = thirdEditText;
        this.checkbox = checkbox;
        this.tabLayout = tabLayout;
    }
}
