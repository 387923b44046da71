/*
 * Effect disposal hook that tells the view model to reset its captcha state when the effect leaves
 * composition.
 */
package com.android.ui.views

import androidx.compose.runtime.DisposableEffectResult

import com.android.viewmodel.SubscriberViewModel

class ResetCaptchaOnDispose(
    private val subscriberViewModel: SubscriberViewModel
) : DisposableEffectResult {
    override fun dispose() {
        subscriberViewModel.resetCaptcha()
    }
}
