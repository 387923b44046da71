/*
 * Staggers rail fetches by 150 ms per index, so index 3 starts after 450 ms.
 */
package com.android.viewmodel

import com.api.model.screenConfig.Rail

import kotlinx.coroutines.delay

internal suspend fun ContentViewModel.fetchRailAfterDelay(index: Int, section: Rail) {
	delay(index * 150L)
	fetchRailContent(
		section
	)
}
