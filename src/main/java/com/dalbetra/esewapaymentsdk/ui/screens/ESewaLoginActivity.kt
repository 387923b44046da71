/*
 * Reads the EsewaPayment extra, lets the user pick mobile or email sign-in, validates the fields,
 * then sends the credentials plus the payment's encoded values through
 * PaymentConfirmViewModel.requestLogin. The LiveData it returns is observed by
 * LoginResponseHandler, while the view model's noInternetEvent is handled by LoginDismissAction.
 */
package com.dalbetra.esewapaymentsdk.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.dalbetra.esewapaymentsdk.BaseBindingActivity
import com.dalbetra.esewapaymentsdk.EsewaPayment
import com.dalbetra.esewapaymentsdk.LoginBindingInflater
import com.dalbetra.esewapaymentsdk.LoginDismissAction
import com.dalbetra.esewapaymentsdk.LoginResponseHandler
import com.dalbetra.esewapaymentsdk.LoginTabListener
import com.dalbetra.esewapaymentsdk.LoginViewModelProvider
import com.dalbetra.esewapaymentsdk.ObserverFunctionAdapter
import com.dalbetra.esewapaymentsdk.PaymentBinding
import com.dalbetra.esewapaymentsdk.PaymentConfirmViewModel
import com.dalbetra.esewapaymentsdk.SecureStringUtils.processString
import org.json.JSONObject

/**
 * Sign-in with mobile number (tab 0) or email (tab 1) and password. Started by EsewaPaymentActivity
 * (LoginIntentFactory); on success LoginResponseHandler moves on to ESewaPaymentConfirmActivity.
 */
class ESewaLoginActivity : BaseBindingActivity() {

    var esewaPayment: EsewaPayment? = null

    val viewModel: PaymentConfirmViewModel by lazy(LoginViewModelProvider(this))

    override val inflater: (LayoutInflater) -> ViewBinding get() = LoginBindingInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is absent; signIn then sends an empty JSON body.
        esewaPayment = intent.getParcelableExtra("com.esewa.android.sdk.payment")

        val binding = binding as PaymentBinding
        val tabListener = LoginTabListener(this)
        binding.tabLayout.addOnTabSelectedListener(tabListener)
        // Adding a listener does not fire it for the tab already selected, so this call runs the
        // listener's setup for the starting tab too, not only after a change.
        tabListener.onTabSelected(binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition))

        viewModel.noInternetEvent.observe(this, ObserverFunctionAdapter(LoginDismissAction(this)))

        binding.cardView.setOnClickListener { closeScreen() }
        binding.labelText.setOnClickListener { openEsewaApp() }
        binding.submitButton.setOnClickListener { signIn(binding) }
    }

    private fun signIn(binding: PaymentBinding) {
        val usernameField =
            if (binding.tabLayout.selectedTabPosition == 1) binding.editTextEmail else binding.editTextMobileNo
        // Validated into a variable before the password check so both fields show their errors
        // together; inside the || the username check would be skipped whenever the password
        // failed.
        val usernameValid = usernameField.validate(true)
        if (!binding.thirdEditText.validate(true) || !usernameValid) return

        // The payment's own values go to the server in the SDK's XOR/Base64 form, as the splash
        // screen sends the merchant values; properties are already in that form.
        val requestBody = JSONObject()
        // Each null value is left out of the body rather than sent as JSON null; properties go in
        // as a nested object.
        esewaPayment?.let { payment ->
            payment.amount?.let { requestBody.put("amount", it.processString()) }
            payment.productName?.let { requestBody.put("productName", it.processString()) }
            payment.productUniqueId?.let { requestBody.put("productUniqueId", it.processString()) }
            payment.callbackUrl?.let { requestBody.put("callbackUrl", it.processString()) }
            payment.properties?.let { requestBody.put("properties", JSONObject(it)) }
        }

        showProgress("Signing in")
        // The username is trimmed but the password is sent exactly as typed.
        viewModel.requestLogin(
            usernameField.text.toString().trim(),
            binding.thirdEditText.text.toString(),
            requestBody
        ).observe(this, ObserverFunctionAdapter(LoginResponseHandler(this)))
    }
}
