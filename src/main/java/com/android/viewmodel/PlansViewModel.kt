/*
 * Loads the list of available plans into an observable state and keeps the user's subscribed plan
 * in the shared userAvailabilityCheck holder. fetchPlans runs in viewModelScope. On success it
 * publishes the plan list, and on failure it publishes the error body. For the SESSION_JWT_EXPIRED
 * code it first clears the cached subscribed plan and retries once. getPlans runs on its own IO
 * scope and writes the subscribed plan directly into userAvailabilityCheck. Both requests ask for
 * page 1 with a page size of 15.
 */
package com.android.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.api.PrefManager
import com.api.RepositoryImpl.PaymentRepositoryImpl
import com.api.apiutils.StatusCode
import com.api.database.UserAvailabilityCheck
import com.api.model.Plan
import com.api.model.createListPlanParams
import com.api.network.ApiError
import com.api.network.ApiState

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class PlansViewModel @Inject constructor(
    private val prefManager: PrefManager,
    private val paymentRepositoryImpl: PaymentRepositoryImpl,
    @ApplicationContext private val context: Context,
    val userAvailabilityCheck: UserAvailabilityCheck
) : ViewModel() {

    /**
     * Starts as null, and only a successful fetchPlans replaces it.
     */
    private val _plansList = MutableStateFlow<List<Plan>?>(null)
    val plansList: StateFlow<List<Plan>?> = _plansList.asStateFlow()

    /**
     * Starts as null and is set only by a failed fetchPlans. A later success does not reset it
     * here.
     */
    private val _error = MutableStateFlow<ApiError?>(null)
    val apiError: StateFlow<ApiError?> = _error.asStateFlow()


    /**
     * The retry flag allows at most one retry. The nested call passes false, so a second
     * SESSION_JWT_EXPIRED response skips the retry and publishes the error.
     */
    fun fetchPlans(retryOn6066: Boolean = true) {
        viewModelScope.launch {
            val params = Plan().createListPlanParams()
            val products = mutableListOf<String>()
            // products is never filled, so planList is always an empty ArrayList.
            val response = paymentRepositoryImpl.getAllPlans(additionalParams = params,page = 1,pageSize = 15, planList = ArrayList(products))
            when (response) {
                is ApiState.Success -> {
                    _plansList.value = response.body.data
                }
                is ApiState.Fail -> {
                    val errorBody = response.body
                    // Error 6066: drop the cached subscribed plan and request the plans again, once
                    if (errorBody?.code == StatusCode.SESSION_JWT_EXPIRED && retryOn6066) {
                        userAvailabilityCheck.subscribedPlan = null
                        // This retry starts a new coroutine; this branch stops here and leaves
                        // any error to the retry.
                        fetchPlans(retryOn6066 = false)
                        return@launch
                    }
                    // Set for every failure, except code 6066 where a retry has just been
                    // launched.
                    _error.value = response.body
                }
                else -> {}
            }
        }
    }

    fun getPlans(){
        // This scope is not viewModelScope, so the request is not cancelled when the ViewModel is
        // cleared.
        val mCoroutine = CoroutineScope(Dispatchers.IO)
        mCoroutine.launch {
            val params = Plan().createListPlanParams()
            // The apiError callback is empty, so a failed request leaves subscribedPlan unchanged.
            paymentRepositoryImpl.getSubscribedPlans(page = 1, pageSize = 15,params,
                success = {
                    userAvailabilityCheck.subscribedPlan = it
                }, apiError = {}
            )
        }
    }
}
