/*
 * Cancellation handler that ignores the throwable it receives.
 */
package com.android.viewmodel

internal object RecaptchaCancelHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
