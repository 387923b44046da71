/*
 * Re-checks a CustomEditText after every text change and shows its error whenever validation
 * fails; the before and after callbacks do nothing.
 */
package com.dalbetra.esewapaymentsdk

import android.text.Editable
import android.text.TextWatcher
import com.dalbetra.esewapaymentsdk.ui.views.CustomEditText

internal class EditTextValidationWatcher(private val editText: CustomEditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only a failing result calls showError, and nothing here clears an error that was shown
        // before.
        if (!editText.validate(false)) {
            editText.showError()
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
