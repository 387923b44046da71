/*
 * Fills the confirmation view from the LoginResponseDto extra, joins six OTP boxes into one code
 * and hands it with the encoded payment values to the repository's verifyOtp. The screen listens
 * on viewModel.serverResponse, which it swaps for a fresh LiveData before observing, and
 * handlePaymentResponse turns each value into a finished result, a toast or an error line. A
 * countdown timer starts at the end of onCreate and is cancelled on success and in onDestroy.
 */
package com.dalbetra.esewapaymentsdk.ui.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.dalbetra.esewapaymentsdk.ActivityPaymentConfirmationSdkBinding
import com.dalbetra.esewapaymentsdk.ActivityUtils
import com.dalbetra.esewapaymentsdk.BaseBindingActivity
import com.dalbetra.esewapaymentsdk.ObserverFunctionAdapter
import com.dalbetra.esewapaymentsdk.OtpCountDownTimer
import com.dalbetra.esewapaymentsdk.OtpTextWatcher
import com.dalbetra.esewapaymentsdk.PaymentConfirmActivityLambda
import com.dalbetra.esewapaymentsdk.PaymentConfirmViewModel
import com.dalbetra.esewapaymentsdk.PaymentConfirmViewModelFactory
import com.dalbetra.esewapaymentsdk.PaymentConfirmationSdkInflater
import com.dalbetra.esewapaymentsdk.R
import com.dalbetra.esewapaymentsdk.RepositoryHolder
import com.dalbetra.esewapaymentsdk.SecureStringUtils.processString
import com.dalbetra.esewapaymentsdk.dto.LoginResponseDto
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows what is being paid and the user's balances, takes the six-digit code (OTP) and sends the
 * PAYMENT call. A successful answer ends the SDK with RESULT_OK and the server's answer in the
 * extra [EXTRA_PAYMENT_RESPONSE]; it reaches the app through FLAG_ACTIVITY_FORWARD_RESULT.
 */
class ESewaPaymentConfirmActivity : BaseBindingActivity() {

    companion object {
        const val EXTRA_PAYMENT_RESPONSE = "paymentResponse"
    }

    val viewModel: PaymentConfirmViewModel by lazy(PaymentConfirmViewModelFactory(this))

    /**
     * Null when the extra is missing; the views then keep their layout text and pay sends an empty
     * body.
     */
    private var loginResponse: LoginResponseDto? = null
    private var otpTimer: OtpCountDownTimer? = null

    override val inflater: (LayoutInflater) -> ViewBinding get() = PaymentConfirmationSdkInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginResponse = intent.getParcelableExtra("loginResponse")
        val binding = binding as ActivityPaymentConfirmationSdkBinding

        loginResponse?.let { data ->
            binding.tvMerchantName.text = data.merchantName
            binding.tvProductName.text = data.productName
            binding.tvUsername.text = data.userName
            binding.tvAmount.text = data.totalAmount
            binding.tvAvailableBalance.text = data.balance
            binding.layoutLienBalance.secondaryText.setText(R.string.esewasdk_title_lien_balance)
            binding.layoutLienBalance.primaryText.text = data.lienBalance
            binding.layoutUsableBalance.secondaryText.setText(R.string.esewasdk_title_usable_balance)
            binding.layoutUsableBalance.primaryText.text = data.usableBalance
            with(binding.layoutPriceBreakdown) {
                tvValueTransactionAmount.text = data.amount
                // visibleIf hides a row whose value is null or blank, so an empty amount, charge
                // or cashBack removes that line from the breakdown.
                layoutTransactionAmount.visibility = visibleIf(data.amount)
                tvValueServiceCharge.text = data.charge
                layoutServiceCharge.visibility = visibleIf(data.charge)
                tvValueEsewaCashback.text = data.cashBack
                layoutYouEarn.visibility = visibleIf(data.cashBack)
                tvTotalPayingAmount.text = data.totalAmount
            }
        }

        val otpBoxes = listOf(
            binding.firstEditText, binding.secondEditText, binding.thirdEditText,
            binding.fourthEditText, binding.fifthEditText, binding.sixthEditText
        )
        // Each box gets its own OtpTextWatcher, given both the activity and that box.
        otpBoxes.forEach { it.addTextChangedListener(OtpTextWatcher(this, it)) }

        with(viewModel) {
            noInternetEvent.observe(this@ESewaPaymentConfirmActivity, ObserverFunctionAdapter(
                PaymentConfirmActivityLambda(this@ESewaPaymentConfirmActivity)
            ))
            // A fresh LiveData has no value, so the observer below does not receive a response
            // left over from an earlier call.
            serverResponse = MutableLiveData()
            serverResponse.observe(this@ESewaPaymentConfirmActivity, ObserverFunctionAdapter(
                this@ESewaPaymentConfirmActivity::handlePaymentResponse
            ))
        }

        binding.cancelIcon.setOnClickListener { closeScreen() }
        binding.btnPay.setOnClickListener {
            val otp = otpBoxes.joinToString("") { it.text.toString().trim() }
            // Each box's text is trimmed and joined; with five boxes filled and the sixth empty
            // the code has length 5, which is below 6 and shows the enter-code error instead of
            // paying.
            if (otp.length < otpBoxes.size) {
                showErrorMessage(getString(R.string.esewasdk_enter_code_here))
            } else {
                pay(otp)
            }
        }

        otpTimer = OtpCountDownTimer(this).also { it.start() }
    }

    override fun onDestroy() {
        // Stops the countdown, which holds this activity, from running on after the screen is
        // destroyed.
        otpTimer?.cancel()
        super.onDestroy()
    }

    fun hideLoading() {
        dismissProgress()
    }

    private fun visibleIf(value: String?): Int = if (value.isNullOrBlank()) View.GONE else View.VISIBLE

    private fun showErrorMessage(message: String?) {
        val binding = binding as ActivityPaymentConfirmationSdkBinding
        binding.tvErrorMsg.text = message
        // A null or empty message both clears and hides the error line, which is how pay resets
        // it.
        binding.tvErrorMsg.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun pay(otp: String) {
        showErrorMessage(null)
        // The payment's values go back in the SDK's XOR/Base64 form; properties already are.
        val requestBody = JSONObject()
        loginResponse?.let { data ->
            data.productUniqueId?.let { requestBody.put("productUniqueId", it.processString()) }
            data.callbackUrl?.let { requestBody.put("callbackUrl", it.processString()) }
            data.properties?.let { requestBody.put("properties", JSONObject(it)) }
        }
        showProgress("Processing payment")
        // viewModel is the same instance whose serverResponse handlePaymentResponse observes; the
        // progress shown above is dismissed there through hideLoading.
        RepositoryHolder.getRepository().verifyOtp(loginResponse, requestBody, otp, viewModel)
    }

    private fun handlePaymentResponse(response: String?) {
        hideLoading()
        // Progress is dismissed first so every outcome, including a null answer, leaves the screen
        // usable.
        if (response == null) {
            ActivityUtils.showToast(this, "Issue in Response.")
            return
        }
        try {
            val jsonResponse = JSONObject(response)
            val message = jsonResponse.optJSONObject("message")
            // Only a message object holding successMessage counts as success; any other JSON goes
            // to ActivityUtils.showError.
            if (message != null && message.has("successMessage")) {
                otpTimer?.cancel()
                // The raw response string is returned, not a parsed object, so the caller gets
                // exactly what the server sent.
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PAYMENT_RESPONSE, response))
                finish()
            } else {
                ActivityUtils.showError(this, jsonResponse, false)
            }
        } catch (e: JSONException) {
            // ResponseBodyInterceptor's plain texts ("Invalid username or password", "time out", ...)
            showErrorMessage(response)
        }
    }
}
