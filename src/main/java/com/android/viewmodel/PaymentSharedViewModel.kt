/*
 * Caches plans by planid so screens sharing this view model can look a plan up by id; a later plan
 * with the same id replaces the earlier one.
 */
package com.android.viewmodel

import androidx.lifecycle.ViewModel
import com.android.ui.views.SectionData
import com.api.model.Plan

class PaymentSharedViewModel : ViewModel() {
    private val map = LinkedHashMap<String?, Plan?>()
    private val sectionMap = LinkedHashMap<String?, SectionData?>()
    fun put(plan: Plan?) {
        map[plan?.planid] = plan
    }

    operator fun get(planId: String): Plan? {
        return map[planId]
    }
}
