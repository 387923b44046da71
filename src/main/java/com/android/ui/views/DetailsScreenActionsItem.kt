/*
 * Wraps the details screen's Actions row as a callable object for a lazy list item. Each
 * invocation reads the three MutableState holders, so Compose recomposes the item when any of them
 * changes, and forwards their current values plus both view models to Actions. A login request
 * only sets showLoginState to true, and download is passed through unchanged.
 */
package com.android.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.android.viewdatamodel.firebase.FireContent
import com.android.viewmodel.ContentViewModel
import com.android.viewmodel.DetailsScreenViewModel
import com.api.model.BanglaContent

class DetailsScreenActionsItem(
    private val contentViewModel: ContentViewModel,
    private val detailsScreenViewModel: DetailsScreenViewModel,
    private val showLoginState: MutableState<Boolean>,
    private val download: (BanglaContent) -> Unit,
    private val firestoreContentState: MutableState<FireContent?>,
    private val isLoggedInState: MutableState<Boolean>,
    private val contentState: MutableState<BanglaContent?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val firestoreContent = firestoreContentState.value
        val isLoggedIn = isLoggedInState.value
        val content = contentState.value
        // The lambda is remembered with showLoginState as its key, so Actions gets the same
        // instance on every recomposition unless a different state holder is supplied.
        val onAddLogin = remember(showLoginState) { { showLoginState.value = true } }

        Actions(
            firestoreContent = firestoreContent,
            isLoggedIn = isLoggedIn,
            content = content,
            viewModel = contentViewModel,
            detailsScreenViewModel = detailsScreenViewModel,
            onAddLogin = onAddLogin,
            onDownload = download,
        )
    }
}
