/*
 * Inflates the payment confirmation layout and builds an ActivityPaymentConfirmationSdkBinding
 * from it, throwing as soon as any expected view is absent. Before each lookup the ID goes into
 * the shared variable id, so the exception can name the missing resource. Top-level views are
 * searched from the root, while the children of the included lien-balance, price-breakdown and
 * usable-balance containers are searched within those containers and wrapped in
 * ConstraintLayoutBinding and PriceBreakdownBinding objects. Some views are only checked for
 * presence and then dropped, and only the kept ones reach the returned binding.
 */
package com.dalbetra.esewapaymentsdk

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.dalbetra.esewapaymentsdk.ui.views.CustomEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * A stateless singleton, so one instance can be passed wherever a LayoutInflater-to-binding
 * function is expected.
 */
object PaymentConfirmationSdkInflater : Function1<LayoutInflater, ActivityPaymentConfirmationSdkBinding> {
  override fun invoke(inflater: LayoutInflater): ActivityPaymentConfirmationSdkBinding {
    // With a null parent and attachToRoot false, inflate returns the layout's own root, detached
    // and without layout params from any parent.
    val view = inflater.inflate(R.layout.activity_payment_confirmation_sdk, null, false)
    // The throw branches read id to build their message, so it must be set to the searched ID
    // right before every lookup, or an error would name the wrong resource.
    var id: Int

    // The result is discarded, but the check still throws if the layout lacks this view, so
    // removing a view from the XML also means removing its check here.
    id = R.id.appCompatImageView
    ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.btnPay
    val btnPay = ViewBindings.findChildViewById<MaterialButton>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.cancelIcon
    val cancelIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Both price-breakdown cards are required to exist, yet neither is stored in the binding.
    id = R.id.cvPriceBreakdown
    ViewBindings.findChildViewById<MaterialCardView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.cvPriceBreakdown2
    ViewBindings.findChildViewById<MaterialCardView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Kept for the binding, unlike the cards just above.
    id = R.id.cvVerificationCode
    val cvVerificationCode = ViewBindings.findChildViewById<MaterialCardView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // The six code fields are looked up in the order fifth, first, forth here and second, sixth,
    // third further down, and are passed to the binding in that same order.
    id = R.id.fifthET
    val fifthET = ViewBindings.findChildViewById<CustomEditText>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.firstET
    val firstET = ViewBindings.findChildViewById<CustomEditText>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.forthET
    val forthET = ViewBindings.findChildViewById<CustomEditText>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Guidelines have no content but are still required, so a layout variant without them fails
    // here.
    id = R.id.guideline
    ViewBindings.findChildViewById<Guideline>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.guideline2
    ViewBindings.findChildViewById<Guideline>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.header_layout
    ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.ivBrandLogo
    ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.ivQuestionMark
    ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.label1
    ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Looked up as a plain View, so any view type with this ID passes the check.
    id = R.id.labelBar
    ViewBindings.findChildViewById<View>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.labelNpr
    ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.layoutAmount
    ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Fetched as a plain View so its children can be searched inside it; it is cast to
    // ConstraintLayout only when its binding is built, where a different root type throws
    // ClassCastException.
    id = R.id.layoutLienBalance
    val layoutLienBalance = ViewBindings.findChildViewById<View>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Searched within layoutLienBalance rather than the root because the usable-balance container
    // reuses the IDs tvBalance, tvTitleBalance and tvTitleNPR; a root-level search could return
    // the other container's view.
    id = R.id.tvBalance
    val lienTvBalance = ViewBindings.findChildViewById<AppCompatTextView>(layoutLienBalance, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(layoutLienBalance.resources.getResourceName(id)))

    id = R.id.tvTitleBalance
    val lienTvTitleBalance = ViewBindings.findChildViewById<AppCompatTextView>(layoutLienBalance, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(layoutLienBalance.resources.getResourceName(id)))

    // Required to exist, but not part of ConstraintLayoutBinding, so it is not kept.
    id = R.id.tvTitleNPR
    ViewBindings.findChildViewById<AppCompatTextView>(layoutLienBalance, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(layoutLienBalance.resources.getResourceName(id)))
    // Groups the lien-balance container with its balance value and title text views.
    val lienBalanceBinding = ConstraintLayoutBinding(
        layoutLienBalance as ConstraintLayout,
        lienTvBalance,
        lienTvTitleBalance
    )

    // viewGroup is a var that is later reused for the usable-balance container, so everything read
    // from the price breakdown, including its binding, has to come before that reassignment.
    id = R.id.layoutPriceBreakdown
    var viewGroup = ViewBindings.findChildViewById<View>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // The labels and containers checked here are required but only presence-checked; the binding
    // keeps just the rows and value fields it needs.
    id = R.id.content
    ViewBindings.findChildViewById<LinearLayout>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.labelTotalPayingAmount
    ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.labelYouEarn
    ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.labelYourBill
    ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.layoutEsewaCashback
    ViewBindings.findChildViewById<ConstraintLayout>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    // Kept so the service-charge row can be reached through the price-breakdown binding.
    id = R.id.layoutServiceCharge
    val layoutServiceCharge = ViewBindings.findChildViewById<ConstraintLayout>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.layoutTotalPayingAmount
    ViewBindings.findChildViewById<ConstraintLayout>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    // Kept along with its value text view further down.
    id = R.id.layoutTransactionAmount
    val layoutTransactionAmount = ViewBindings.findChildViewById<ConstraintLayout>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    // Fetched as a LinearLayout, unlike the ConstraintLayout rows around it.
    id = R.id.layoutYouEarn
    val layoutYouEarn = ViewBindings.findChildViewById<LinearLayout>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.tvLabelEsewaCashback
    ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.tvLabelServiceCharge
    ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.tvLabelTransactionAmount
    ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    // From here on the value text views are kept, while the label views above were only checked.
    id = R.id.tvTotalPayingAmount
    val tvTotalPayingAmount = ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.tvValueEsewaCashback
    val tvValueEsewaCashback = ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.tvValueServiceCharge
    val tvValueServiceCharge = ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.tvValueTransactionAmount
    val tvValueTransactionAmount = ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    // viewGroup is cast to MaterialCardView here, so the price-breakdown include must have a
    // MaterialCardView root or this throws ClassCastException.
    val priceBreakdown = PriceBreakdownBinding(
        viewGroup as MaterialCardView,
        layoutServiceCharge,
        layoutTransactionAmount,
        layoutYouEarn,
        tvTotalPayingAmount,
        tvValueEsewaCashback,
        tvValueServiceCharge,
        tvValueTransactionAmount
    )

    // Reassigns viewGroup; from this point the lookups and error messages refer to the
    // usable-balance container, no longer to the price breakdown.
    id = R.id.layoutUsableBalance
    viewGroup = ViewBindings.findChildViewById<View>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Same IDs as in the lien-balance block, resolved within this container so each balance
    // binding gets its own text views.
    id = R.id.tvBalance
    val tvBalance = ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.tvTitleBalance
    val tvTitleBalance = ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))

    id = R.id.tvTitleNPR
    ViewBindings.findChildViewById<AppCompatTextView>(viewGroup, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(viewGroup.resources.getResourceName(id)))
    // The cast and the argument shape match the lien-balance binding above, so both containers
    // have to keep the same ConstraintLayout root and children.
    val usableBalanceBinding = ConstraintLayoutBinding(
        viewGroup as ConstraintLayout,
        tvBalance,
        tvTitleBalance
    )


    // Only checked for presence and not kept.
    id = R.id.otpLowerCardView
    ViewBindings.findChildViewById<LinearLayout>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Kept in the binding together with the remaining code fields that follow.
    id = R.id.scrollView
    val scrollView = ViewBindings.findChildViewById<NestedScrollView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.secondET
    val secondET = ViewBindings.findChildViewById<CustomEditText>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.sixthET
    val sixthET = ViewBindings.findChildViewById<CustomEditText>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.thirdET
    val thirdET = ViewBindings.findChildViewById<CustomEditText>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Top-level text views from here down are searched from the root; only the ones bound to a val
    // reach the binding.
    id = R.id.tvAmount
    val tvAmount = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.tvAvailableBalance
    val tvAvailableBalance = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.tvCodeTitle
    ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Kept, unlike the code title just above.
    id = R.id.tvCountdown
    val tvCountdown = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Kept in the binding along with the merchant and product name text views that follow.
    id = R.id.tvErrorMsg
    val tvErrorMsg = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.tvMerchantName
    val tvMerchantName = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.tvProductName
    val tvProductName = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.tvTitleAvailBalanceNPR
    ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.tvTitleAvalBalance
    ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.tvTitleWelcome
    ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Last text view kept; the two views after it are only checked for presence.
    id = R.id.tvUsername
    val tvUsername = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Both generic views are looked up as View, so any view type carrying these IDs passes.
    id = R.id.view
    ViewBindings.findChildViewById<View>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    id = R.id.viewDivider
    ViewBindings.findChildViewById<View>(view, id) ?:
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // The root is cast to ConstraintLayout, and the arguments are positional: swapping two of the
    // same type, such as two AppCompatTextViews or two CustomEditTexts, still compiles but wires
    // the wrong view.
    return ActivityPaymentConfirmationSdkBinding(
        view as ConstraintLayout,
        btnPay,
        cancelIcon,
        cvVerificationCode,
        fifthET,
        firstET,
        forthET,
        lienBalanceBinding,
      priceBreakdown,
        usableBalanceBinding,
        scrollView,
        secondET,
        sixthET,
        thirdET,
        tvAmount,
        tvAvailableBalance,
        tvCountdown,
        tvErrorMsg,
        tvMerchantName,
        tvProductName,
        tvUsername
    )
  }
}
