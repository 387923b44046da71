/*
 * Handles browser-level events for the payment WebView. When a page opens a new window, it is
 * shown in a full-screen dialog holding a fresh WebView with JavaScript, DOM storage and multiple
 * windows enabled.
 */
package com.android.ui.views

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Message
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView

class SecureGetPayChromeClient : WebChromeClient() {
    override fun onPermissionRequest(request: PermissionRequest?) {
        request?.grant(request.resources)
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        // No-op
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        if (view != null && resultMsg != null) {
            val newWebView = WebView(view.context)
            newWebView.settings.javaScriptEnabled = true
            newWebView.settings.domStorageEnabled = true
            newWebView.settings.setSupportMultipleWindows(true)

            val dialog = Dialog(view.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog.setContentView(newWebView)
            dialog.show()

            // Sharing this client lets windows opened from the popup get their own dialogs too.
            newWebView.webChromeClient = this

            // The framework only uses the new view after it is placed in the message's transport
            // and the message is sent. Returning true reports a created window, and false means
            // none.
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = newWebView
            resultMsg.sendToTarget()

            return true
        }
        return false
    }
}
