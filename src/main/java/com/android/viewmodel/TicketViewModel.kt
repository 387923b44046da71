/*
 * Holds the support-ticket screen state: separate paged lists of open and closed tickets, plus the
 * one ticket being viewed, each exposed as a read-only StateFlow. loadTickets does the paging. It
 * keeps a next page and a has-more flag per tab, plus one shared loading flag and token, so a
 * reset replaces a list and other loads append to it. createTicket runs validate first and reaches
 * the repository only if every field passes. All repository calls run in viewModelScope, so they
 * are tied to this ViewModel's lifetime.
 */
package com.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.R
import com.android.ui.views.TicketTab
import com.api.PrefManager
import com.api.RepositoryImpl.TicketRepositoryImpl
import com.api.database.AppDatabase
import com.api.model.Success
import com.api.model.ticket.Ticket
import com.api.model.ticket.ViewTicket
import com.api.network.ApiError
import com.api.repository.SubscriberRepository
import com.melvebex.vlive.android.firebase.FirebaseContract
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TicketViewModel @Inject constructor(
    private val subscriberRepository: SubscriberRepository,
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase,
    private val firebaseContract: FirebaseContract,
    private val ticketRepositoryImpl: TicketRepositoryImpl,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Each mutable flow is private and published through a read-only StateFlow, so only this class
     * writes the lists; both start empty.
     */
    private val _openTickets = MutableStateFlow<List<Ticket>>(emptyList())
    val openTickets: StateFlow<List<Ticket>> = _openTickets
    private val _closedTickets = MutableStateFlow<List<Ticket>>(emptyList())
    val closedTickets: StateFlow<List<Ticket>> = _closedTickets
    /**
     * Stays null until viewTicket gets a result, and keeps its last value if a later fetch fails.
     */
    private val _viewTicket = MutableStateFlow<ViewTicket?>(null)
    val viewTicket: StateFlow<ViewTicket?> = _viewTicket

    /**
     * The page number each tab will request next; both start at 1.
     */
    private var openPage = 1
    private var closedPage = 1
    /**
     * Set false only once a page comes back empty, so reaching the end costs one extra request
     * that returns nothing.
     */
    private var openHasMore = true
    private var closedHasMore = true
    private var loading = false
    // Counts page loads; only the result of the latest one is applied.
    private var loadToken = 0

    /**
     * Read-only views a caller can check before asking for the next page.
     */
    val openHasMoreTickets: Boolean get() = openHasMore
    val closedHasMoreTickets: Boolean get() = closedHasMore

    fun loadTickets(tab: TicketTab, reset: Boolean = false, onLoaded:()->Unit) {
        // Only one page load runs at a time, across both tabs: a next-page call made while loading
        // returns at once, and its onLoaded is never called. A reset (a tab's first page) always
        // loads, so a tab change is not lost to a next-page load still running.
        if (loading && !reset) return
        loading = true
        // A newer call raises the token, so the results and loading reset of any older call still
        // in flight are ignored.
        val token = ++loadToken
        viewModelScope.launch {
            val flow: MutableStateFlow<List<Ticket>>
            var page: Int
            val setPage: (Int) -> Unit
            val setHasMore: (Boolean) -> Unit
            val status: String
            // Picks the tab's list flow, saved page and setters, so the code below works on either
            // tab without branching again.
            when (tab) {
                TicketTab.Open -> {
                    flow = _openTickets
                    page = openPage
                    setPage = { p: Int -> openPage = p }
                    setHasMore = { h: Boolean -> openHasMore = h }
                    status = "open"
                }

                TicketTab.Closed -> {
                    flow = _closedTickets
                    page = closedPage
                    setPage = { p: Int -> closedPage = p }
                    setHasMore = { h: Boolean -> closedHasMore = h }
                    status = "closed"
                }
            }
            // page was read from the tab's state at launch; a reset overrides it, so Closed at
            // page 4 requests page 1.
            if (reset) page = 1
            ticketRepositoryImpl.getTicketList(page, status.uppercase(), success = { list ->
                onLoaded.invoke()
                if (token == loadToken) {
                    setHasMore(list.isNotEmpty())
                    // Example: a reset on Open returns 10 tickets, so the list becomes those 10,
                    // openHasMore stays true and openPage becomes 2. A following non-reset call
                    // for page 2 that returns nothing leaves the list as is, sets openHasMore
                    // false and openPage 3.
                    flow.value = if (reset) list else flow.value + list
                    // After a reset the first page has been loaded, so the next one is page 2
                    setPage(if (reset) 2 else page + 1)
                }
            }, error = {
                onLoaded.invoke()
                if (token == loadToken) loading = false
            })
            // Clears loading once getTicketList returns, whatever the outcome, again only for the
            // latest call.
            if (token == loadToken) loading = false
        }
    }

    /**
     * Reloads the tab from its first page.
     */
    fun getTickets(tab: TicketTab) = loadTickets(tab, true) {}

    /**
     * Each pair is a fixed uppercase key and its label from string resources, in the order listed.
     */
    fun getTicketCategories(): List<Pair<String, String>> {
        return listOf(
            "VIDEO_PLAYING_ISSUE" to context.getString(R.string.video_playing_issue),
            "LOGIN_SIGNUP" to context.getString(R.string.login_signup),
            "SUBSCRIPTION" to context.getString(R.string.subscription),
            "PAYMENT" to context.getString(R.string.payment),
            "SOCIAL_MEDIA_COMPLAINTS" to context.getString(R.string.social_media_complaints),
            "CONTENT_REQUEST" to context.getString(R.string.content_request),
            "FEEDBACK_OR_OTHER" to context.getString(R.string.feedback_or_other)
        )
    }

    /**
     * The same error callback receives both validation failures and repository errors; with
     * invalid input nothing is sent and success is never called.
     */
    fun createTicket(
        title: String,
        message: String,
        category: String,
        fileList: List<File>,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) = validate(title, category, message, error).let {
        if (it) {
            viewModelScope.launch {
                ticketRepositoryImpl.createTicket(title, message, category, fileList, success, error)
            }
        }
    }

    /**
     * Errors are dropped, so on failure viewTicket keeps whatever it held before.
     */
    fun viewTicket(requestId: String) {
        viewModelScope.launch {
            ticketRepositoryImpl.getTicket(requestId, {
                _viewTicket.value = it
            }, error = {})
        }
    }

    /**
     * Forwards straight to the repository with no local checks; success and apiError are passed
     * through unchanged.
     */
    fun postComment(
        requestId: String,
        message: String,
        fileList: List<File>,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            ticketRepositoryImpl.postComments(
                requestId,
                message,
                fileList,
                success,
                apiError
            )
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so one call can raise up to
     * three errors, in the order title, category, message. Each error uses code 0 and a localized
     * message.
     */
    fun validate(title: String, category: String, message: String, apiError: (ApiError) -> Unit): Boolean {
        var valid = true
        if (title.isEmpty()) {
            valid = false
            apiError.invoke(ApiError.error(0, context.getString(R.string.invalid_title)))
        }
        if (category.isEmpty()) {
            valid = false
            apiError.invoke(ApiError.error(0, context.getString(R.string.invalid_category)))
        }
        if (message.isEmpty()) {
            valid = false
            apiError.invoke(ApiError.error(0, context.getString(R.string.invalid_description)))
        }
        return valid
    }
}
