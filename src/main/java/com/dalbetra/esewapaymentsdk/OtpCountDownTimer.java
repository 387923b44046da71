/*
 * Counts down five minutes, updating the OTP timer text on the confirmation screen once a second
 * and showing a toast at zero. As with any CountDownTimer, it runs only after start().
 */
package com.dalbetra.esewapaymentsdk;

import android.os.CountDownTimer;

import com.dalbetra.esewapaymentsdk.ui.screens.ESewaPaymentConfirmActivity;

public final class OtpCountDownTimer extends CountDownTimer {

    public final ESewaPaymentConfirmActivity activity;

    public OtpCountDownTimer(ESewaPaymentConfirmActivity activity) {
        // 5 minutes total, ticking every second
        super(300000L, 1000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Any other binding type here throws ClassCastException.
        ActivityPaymentConfirmationSdkBinding binding = (ActivityPaymentConfirmationSdkBinding) activity.getBinding();
        // Remaining milliseconds go to formatDuration twice, as text and as a long.
        binding.otpTimerText.setText(activity.getString(R.string.msg_otp_expires_in, SecureStringUtils.formatDuration(String.valueOf(millisUntilFinished), millisUntilFinished)));
    }

    @Override
    public void onFinish() {
        // Nothing here clears or resets the timer text.
        ToastUtils.showToast(activity, activity.getString(R.string.msg_otp_expired));
    }
}
