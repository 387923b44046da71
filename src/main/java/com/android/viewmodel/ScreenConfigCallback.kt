package com.android.viewmodel

import com.api.model.screenConfig.ScreenConfig

import kotlinx.coroutines.CancellableContinuation

/** Resumes [cont] with the received screen config while it is still active. */
internal class ScreenConfigCallback(private val cont: CancellableContinuation<ScreenConfig>) :
	(ScreenConfig) -> Unit {
	override fun invoke(screenConfig: ScreenConfig) {
		// This skips a cancelled or already resumed continuation, because resuming twice throws.
		if (cont.isActive) {
			cont.resume(screenConfig) {  }
		}
	}

}
