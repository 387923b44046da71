/*
 * Bundles the price-breakdown card's views so code can reach them as typed fields; nothing here
 * looks views up, so each field holds whatever the caller passed in, and the class only hands the
 * card back as its root.
 */
package com.dalbetra.esewapaymentsdk;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of the layout_price_breakdown_view layout (included as layoutPriceBreakdown).
 * PaymentConfirmationSdkInflater looks the views up and passes them in this order.
 */
public final class PriceBreakdownBinding implements ViewBinding {
  private final MaterialCardView rootView;

  /**
   * ESewaPaymentConfirmActivity hides this row when the login step's charge is null or blank.
   */
  public final ConstraintLayout layoutServiceCharge;

  /**
   * Hidden when the login step's amount is null or blank.
   */
  public final ConstraintLayout layoutTransactionAmount;

  /**
   * Hidden when cashBack is null or blank.
   */
  public final LinearLayout layoutYouEarn;

  /**
   * Shows totalAmount and, unlike the three rows above, is not hidden by the confirmation screen.
   */
  public final AppCompatTextView tvTotalPayingAmount;

  public final AppCompatTextView tvValueEsewaCashback;

  public final AppCompatTextView tvValueServiceCharge;

  public final AppCompatTextView tvValueTransactionAmount;

  public PriceBreakdownBinding(MaterialCardView rootView, ConstraintLayout layoutServiceCharge,
      ConstraintLayout layoutTransactionAmount, LinearLayout layoutYouEarn,
      AppCompatTextView tvTotalPayingAmount, AppCompatTextView tvValueEsewaCashback,
      AppCompatTextView tvValueServiceCharge, AppCompatTextView tvValueTransactionAmount) {
    this.rootView = rootView;
    this.layoutServiceCharge = layoutServiceCharge;
    this.layoutTransactionAmount = layoutTransactionAmount;
    this.layoutYouEarn = layoutYouEarn;
    this.tvTotalPayingAmount = tvTotalPayingAmount;
    this.tvValueEsewaCashback = tvValueEsewaCashback;
    this.tvValueServiceCharge = tvValueServiceCharge;
    this.tvValueTransactionAmount = tvValueTransactionAmount;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }
}
