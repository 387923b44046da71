package com.android.viewmodel

import com.api.model.screenConfig.ScreenConfig

/**
 * The result comes straight from fetchScreenConfigSafe.
 */
internal suspend fun ContentViewModel.loadScreenConfigPage(pageId: String, page: Int): ScreenConfig {
	return fetchScreenConfigSafe(pageId, page)
}
