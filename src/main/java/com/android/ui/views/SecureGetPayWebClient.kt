/*
 * Classifies the payment WebView's URLs as success, failure or neither by comparing each one with
 * the given success and fail URLs. Both shouldOverrideUrlLoading overloads, page start, page
 * finish and HTTP errors all pass their URL through handleRedirectUrl, which may call the success
 * or fail callback. Main-frame load errors call onPaymentFail directly.
 */
package com.android.ui.views

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

class SecureGetPayWebClient(
    private val successUrl: String,
    private val failUrl: String,
    private val onPaymentSuccess: (String) -> Unit,
    private val onPaymentFail: () -> Unit
) : WebViewClient() {

    private fun handleRedirectUrl(url: String?): Boolean {
        if (url == null) return false

        val uri = Uri.parse(url)
        val token = uri.getQueryParameter("token")

        val success = successUrl
        val fail = failUrl

        // Query is left out of the logs so the payment token is not written there
        val loggedUrl = url.substringBefore('?')

        return when {
            url.startsWith(success, ignoreCase = true) -> {
                Log.d("GetPay", "SUCCESS CAPTURED: $loggedUrl")
                // A success URL without a token query parameter passes an empty string.
                onPaymentSuccess(token ?: "")
                true
            }
            url.startsWith(fail, ignoreCase = true) || url.contains("fail", ignoreCase = true) -> {
                Log.d("GetPay", "FAIL CAPTURED: $loggedUrl")
                onPaymentFail()
                true
            }
            else -> {
                Log.d("GetPay", "FAIL CAPTURED: $loggedUrl")
                false
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return handleRedirectUrl(url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Newer API entry point with the same decision as the deprecated overload.
        return handleRedirectUrl(request?.url.toString())
    }

    override fun onFormResubmission(view: WebView?, dontResend: android.os.Message?, resend: android.os.Message?) {
        resend?.sendToTarget()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // The result is ignored here, since only the callbacks matter at page start and finish.
        handleRedirectUrl(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        handleRedirectUrl(url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Failed subresources such as images are ignored, and only a failing main document ends
        // the payment.
        if (request?.isForMainFrame == true) onPaymentFail()
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        val status = errorResponse?.statusCode
        // The failing URL is still classified, so an HTTP error on a success or fail URL fires the
        // matching callback.
        handleRedirectUrl(request?.url.toString())
    }
}
