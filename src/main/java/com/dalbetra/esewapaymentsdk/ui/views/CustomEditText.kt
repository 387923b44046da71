/*
 * Inflates its own label, required mark, edit field and error line, then reads the cet_*
 * attributes once to set hint, input type, length cap, centring and the validation rules. validate
 * checks the trimmed text against isRequired and regex, clearing the error when it passes and
 * showing it only when asked.
 */
package com.dalbetra.esewapaymentsdk.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dalbetra.esewapaymentsdk.EditTextValidationWatcher
import com.dalbetra.esewapaymentsdk.ErrorColorsSupplier
import com.dalbetra.esewapaymentsdk.R

/**
 * An input field with a floating label, a required-mark, and an error line below it
 * (layout uikit_layout_custom_edit_text), styled by the cet_* attributes.
 */
class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val labelTV: AppCompatTextView
    private val asteriskTV: AppCompatTextView
    private val editTextView: AppCompatEditText
    private val errorMsgTV: AppCompatTextView
    private val isRequired: Boolean
    private val regex: String?
    private val inValidMessage: String?

    val text: Editable?
        get() = editTextView.text

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.uikit_layout_custom_edit_text, this, true)
        // The inflated layout must contain these four ids; a missing one makes construction throw.
        labelTV = findViewById<AppCompatTextView>(R.id.labelTV)!!
        asteriskTV = findViewById<AppCompatTextView>(R.id.asteriskTV)!!
        editTextView = findViewById<AppCompatEditText>(R.id.editTextView)!!
        errorMsgTV = findViewById<AppCompatTextView>(R.id.errorMsgTV)!!

        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText)
        val label = a.getString(R.styleable.CustomEditText_cet_floatingLabelText)
        labelTV.text = label
        labelTV.visibility = if (label.isNullOrEmpty()) GONE else VISIBLE
        isRequired = a.getBoolean(R.styleable.CustomEditText_cet_isRequired, false)
        // The mark appears only when the field is required and has a label, so a required field
        // without a label shows no asterisk.
        asteriskTV.visibility = if (isRequired && !label.isNullOrEmpty()) VISIBLE else GONE
        editTextView.hint = a.getString(R.styleable.CustomEditText_cet_hint)
        editTextView.inputType =
            a.getInt(R.styleable.CustomEditText_cet_inputType, InputType.TYPE_CLASS_TEXT)
        val maxLength = a.getInt(R.styleable.CustomEditText_cet_maxLength, 0)
        // The default 0 leaves the filters untouched; a positive value such as 10 replaces the
        // field's filters with a single 10-character cap.
        if (maxLength > 0) editTextView.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        if (a.getBoolean(R.styleable.CustomEditText_cet_isCenter, false)) {
            editTextView.gravity = Gravity.CENTER
        }
        regex = a.getString(R.styleable.CustomEditText_cet_regex)
        inValidMessage = a.getString(R.styleable.CustomEditText_cet_inValidMessage)
        if (a.getBoolean(R.styleable.CustomEditText_cet_showErrorMsg, false)) {
            editTextView.addTextChangedListener(EditTextValidationWatcher(this))
        }
        // Recycled only after every attribute is read; the TypedArray may not be used afterwards.
        a.recycle()
    }

    fun setText(value: CharSequence?) {
        editTextView.setText(value)
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        editTextView.addTextChangedListener(watcher)
    }

    /** True when the text meets cet_isRequired and cet_regex; shows the error when asked to. */
    fun validate(showError: Boolean): Boolean {
        val value = text?.toString()?.trim().orEmpty()
        // Empty text passes only when the field is optional, whatever the regex; non-empty text
        // passes with no regex, otherwise it must match the whole trimmed value, so the pattern
        // [0-9]{10} rejects "98123" and accepts "9812345670".
        val valid = if (value.isEmpty()) !isRequired else regex.isNullOrEmpty() || value.matches(Regex(regex))
        if (valid) clearError() else if (showError) showError()
        return valid
    }

    fun showError() {
        val value = text?.toString()?.trim().orEmpty()
        // The required message wins only for empty text on a required field; any other failure
        // shows cet_inValidMessage or the default invalid text.
        errorMsgTV.text = if (value.isEmpty() && isRequired) {
            context.getString(R.string.esewasdk_required_value)
        } else {
            inValidMessage ?: context.getString(R.string.esewasdk_invalid_value)
        }
        // light red when disabled, danger otherwise (ErrorColorsSupplier)
        val colors = ErrorColorsSupplier(context)()
        // The empty state set matches everything, so it must come after the disabled set;
        // ColorStateList takes the first match.
        editTextView.backgroundTintList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(colors[0], colors[2])
        )
        errorMsgTV.setTextColor(colors[3])
        errorMsgTV.visibility = VISIBLE
    }

    fun clearError() {
        // Clearing the tint removes the error colour set by showError.
        editTextView.backgroundTintList = null
        errorMsgTV.text = null
        errorMsgTV.visibility = GONE
    }

    fun clearInput() {
        // Setting text runs any TextWatchers on the field, including an attached
        // EditTextValidationWatcher.
        editTextView.setText("")
    }
}
