package com.android.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.api.model.subscriber.Profile

class ProfileItemContent(val items: List<Profile>, val profileSelected: MutableState<Profile>) {
	@Composable
	operator fun invoke(scope: LazyItemScope, index: Int) {
		// Index must lie within items; every row, the last included, gets a divider below it.
		items[index].let { profile ->
			ProfileMaturityItem(
				profile = profile,
				onClick = { profileSelected.value = profile }
			)

			Divider(
				thickness = 0.5.dp,
				color = Color.DarkGray
			)
		}
	}
}
