/*
 * Keeps direct references to the views of one inflated payment confirmation screen, so callers
 * reach them without lookups. Every field is final and set once by the constructor. getRoot hands
 * back the top ConstraintLayout that the activity shows.
 */
package com.dalbetra.esewapaymentsdk;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dalbetra.esewapaymentsdk.ui.views.CustomEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of the activity_payment_confirmation_sdk layout. PaymentConfirmationSdkInflater
 * looks the views up and passes them in this order. The OTP boxes firstET..sixthET are kept as
 * firstEditText..sixthEditText (forthET as fourthEditText) and tvCountdown as otpTimerText, the
 * names OtpTextWatcher and OtpCountDownTimer read.
 */
public final class ActivityPaymentConfirmationSdkBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot from the ViewBinding interface.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton btnPay;

  public final AppCompatImageView cancelIcon;

  public final MaterialCardView cvVerificationCode;

  /**
   * The six OTP boxes are declared in alphabetical order (fifth, first, fourth, second, sixth,
   * third); each box's digit position comes from its name, not from where the field sits.
   */
  public final CustomEditText fifthEditText;

  public final CustomEditText firstEditText;

  public final CustomEditText fourthEditText;

  /**
   * layoutLienBalance and layoutUsableBalance share the ConstraintLayoutBinding type but are
   * separate instances, so their inner views are reached through different objects.
   */
  public final ConstraintLayoutBinding layoutLienBalance;

  public final PriceBreakdownBinding layoutPriceBreakdown;

  public final ConstraintLayoutBinding layoutUsableBalance;

  public final NestedScrollView scrollView;

  public final CustomEditText secondEditText;

  public final CustomEditText sixthEditText;

  public final CustomEditText thirdEditText;

  public final AppCompatTextView tvAmount;

  public final AppCompatTextView tvAvailableBalance;

  public final AppCompatTextView otpTimerText;

  public final AppCompatTextView tvErrorMsg;

  public final AppCompatTextView tvMerchantName;

  public final AppCompatTextView tvProductName;

  public final AppCompatTextView tvUsername;

  /**
   * Arguments are matched by position only, and many share a type, such as the six CustomEditText
   * and seven AppCompatTextView, so swapping two of them compiles but wires the wrong view. No
   * argument is checked for null.
   */
  public ActivityPaymentConfirmationSdkBinding(ConstraintLayout rootView, MaterialButton btnPay,
      AppCompatImageView cancelIcon, MaterialCardView cvVerificationCode,
      CustomEditText fifthEditText, CustomEditText firstEditText, CustomEditText fourthEditText,
      ConstraintLayoutBinding layoutLienBalance, PriceBreakdownBinding layoutPriceBreakdown,
      ConstraintLayoutBinding layoutUsableBalance, NestedScrollView scrollView,
      CustomEditText secondEditText, CustomEditText sixthEditText, CustomEditText thirdEditText,
      AppCompatTextView tvAmount, AppCompatTextView tvAvailableBalance,
      AppCompatTextView otpTimerText, AppCompatTextView tvErrorMsg,
      AppCompatTextView tvMerchantName, AppCompatTextView tvProductName,
      AppCompatTextView tvUsername) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.cancelIcon = cancelIcon;
    this.cvVerificationCode = cvVerificationCode;
    this.fifthEditText = fifthEditText;
    this.firstEditText = firstEditText;
    this.fourthEditText = fourthEditText;
    this.layoutLienBalance = layoutLienBalance;
    this.layoutPriceBreakdown = layoutPriceBreakdown;
    this.layoutUsableBalance = layoutUsableBalance;
    this.scrollView = scrollView;
    this.secondEditText = secondEditText;
    this.sixthEditText = sixthEditText;
    this.thirdEditText = thirdEditText;
    this.tvAmount = tvAmount;
    this.tvAvailableBalance = tvAvailableBalance;
    this.otpTimerText = otpTimerText;
    this.tvErrorMsg = tvErrorMsg;
    this.tvMerchantName = tvMerchantName;
    this.tvProductName = tvProductName;
    this.tvUsername = tvUsername;
  }

  @Override
  public ConstraintLayout getRoot() {
    // Returns the same root on every call.
    return rootView;
  }
}
