/*
 * Inflates the splash layout with no parent and wraps its root in a RelativeLayoutBinding; a root
 * that is not a RelativeLayout makes the cast throw.
 */
package com.dalbetra.esewapaymentsdk

import android.view.LayoutInflater
import android.widget.RelativeLayout

internal object SplashBindingInflater : (LayoutInflater) -> RelativeLayoutBinding {
    override fun invoke(inflater: LayoutInflater): RelativeLayoutBinding {
        val rootView = inflater.inflate(R.layout.activity_esewa_payment_splash, null, false)
            ?: throw NullPointerException("rootView")
        return RelativeLayoutBinding(rootView as RelativeLayout)
    }
}
