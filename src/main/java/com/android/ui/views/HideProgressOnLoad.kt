package com.android.ui.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.api.apiutils.isNotNull
import com.api.model.Plan
import com.api.network.ApiError
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.hideProgressOnLoad(
	showProgress: MutableState<Boolean>,
	plansList: State<List<Plan>?>,
	apiError: State<ApiError?>
) {
	//hide progress once the data is ready to show
	if (plansList.value.orEmpty().isEmpty()) {
		// An empty list may still mean loading, so progress hides only once an error reason
		// exists.
		if (apiError.value?.reason.isNotNull()) {
			// api call execution has finished
			showProgress.value = false
		}
	} else {
		// data is ready to show
		showProgress.value = false
	}

}
