/*
 * Binds the login layout by hand: it inflates the layout with no parent, looks up each required
 * child by ID in a fixed order, and wraps the children the screen uses in a PaymentBinding. The
 * first missing view throws, so a layout that drops or renames any listed ID fails at inflation
 * rather than at first use. Several views are looked up only to confirm they exist and are not
 * passed on. The shared id variable holds the ID being checked so the error can name it.
 */
package com.dalbetra.esewapaymentsdk

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.dalbetra.esewapaymentsdk.ui.views.CustomCheckbox
import com.dalbetra.esewapaymentsdk.ui.views.CustomEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout

internal object LoginBindingInflater : (LayoutInflater) -> PaymentBinding {
    override fun invoke(inflater: LayoutInflater): PaymentBinding {
        // With a null parent and attachToRoot false, the root is returned detached and no
        // container layout params are applied.
        val rootView = inflater.inflate(R.layout.activity_login_sdk, null, false)
        var id = R.id.buttonCancel
        val buttonCancel = ViewBindings.findChildViewById<MaterialCardView>(rootView, id)
            ?: throw missingView(rootView, id)

        id = R.id.buttonRegister
        val buttonRegister = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id)
            ?: throw missingView(rootView, id)

        id = R.id.buttonSignIn
        val buttonSignIn = ViewBindings.findChildViewById<MaterialButton>(rootView, id)
            ?: throw missingView(rootView, id)

        id = R.id.editTextEmail
        val editTextEmail = ViewBindings.findChildViewById<CustomEditText>(rootView, id)
            ?: throw missingView(rootView, id)

        id = R.id.editTextMobileNo
        val editTextMobileNo = ViewBindings.findChildViewById<CustomEditText>(rootView, id)
            ?: throw missingView(rootView, id)

        id = R.id.editTextPassword
        val editTextPassword = ViewBindings.findChildViewById<CustomEditText>(rootView, id)
            ?: throw missingView(rootView, id)

        // The result is discarded: the header, logo, divider and title views are only checked for
        // presence.
        id = R.id.headerView
        ViewBindings.findChildViewById<ConstraintLayout>(rootView, id)
            ?: throw missingView(rootView, id)

        id = R.id.ivBrandLogo
        ViewBindings.findChildViewById<AppCompatImageView>(rootView, id)
            ?: throw missingView(rootView, id)

        id = R.id.rememberSwitch
        val rememberSwitch = ViewBindings.findChildViewById<CustomCheckbox>(rootView, id)
            ?: throw missingView(rootView, id)

        id = R.id.tabDivider
        ViewBindings.findChildViewById<View>(rootView, id) ?: throw missingView(rootView, id)

        id = R.id.tabSelector
        val tabSelector = ViewBindings.findChildViewById<TabLayout>(rootView, id)
            ?: throw missingView(rootView, id)

        id = R.id.tvTitleSignIn
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, id)
            ?: throw missingView(rootView, id)

        id = R.id.tvTitleWelcome
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, id)
            ?: throw missingView(rootView, id)

        // The layout root must be a NestedScrollView or this cast throws ClassCastException, and
        // the argument order must match the PaymentBinding constructor.
        return PaymentBinding(
            rootView as NestedScrollView,
            buttonCancel,
            buttonRegister,
            buttonSignIn,
            editTextEmail,
            editTextMobileNo,
            editTextPassword,
            rememberSwitch,
            tabSelector
        )
    }

    /**
     * The exception is returned rather than thrown so each lookup can throw it after the elvis
     * operator; getResourceName gives the full resource name for the message.
     */
    private fun missingView(rootView: View, id: Int): NullPointerException {
        val name = rootView.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $name")
    }
}
