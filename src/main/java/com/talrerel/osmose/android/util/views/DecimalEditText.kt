/*
 * Numeric edit text that clamps its parsed content to optional bounds and reports the result.
 * configure stores the decimal count and bounds, and installs a DecimalInputFilter that is told
 * whether the minimum is negative. A text watcher calls the listener with the clamped value after
 * each edit. setValue writes its text with settingValue raised, so its own write is not reported.
 */
package com.talrerel.osmose.android.util.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import app.android.base.DecimalInputFilter
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Edit text for a decimal value within a range: the keyboard is numeric, the input is filtered
 * to `scale` integer digits and `decimals` decimals, and each valid edit goes to the listener,
 * clamped to the range.
 */
class DecimalEditText : TalrerelEditText {

    private var listener: ((Context, Double) -> Unit)? = null
    /**
     * Stays at 2 until configure runs; setValue rounds to this many places.
     */
    private var decimals = 2
    private var maxValue: BigDecimal? = null
    private var minValue: BigDecimal? = null
    private var settingValue = false

    /**
     * When true, an empty field stands for the minimum value.
     */
    var useDefaultValue = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (!settingValue) {
                    // A null value (unparsable text with the default off, or with no minimum)
                    // means the listener is not called.
                    val value = getValue() ?: return
                    listener?.invoke(context, value.toDouble())
                }
            }
        })
    }

    fun setListener(listener: ((Context, Double) -> Unit)?) {
        this.listener = listener
    }

    fun configure(decimals: Int, scale: Int, maxValue: BigDecimal?, minValue: BigDecimal?) {
        this.decimals = decimals
        this.maxValue = maxValue
        this.minValue = minValue
        // Replaces every existing filter, including any set from the layout.
        filters = arrayOf<InputFilter>(DecimalInputFilter(scale, decimals, minValue != null && minValue.signum() < 0))
    }

    /**
     * The value typed, clamped to the range; null when the field holds no number (or the minimum
     * when useDefaultValue is on).
     */
    fun getValue(): BigDecimal? {
        // Empty or unparsable text such as "-" or "." falls back to minValue, or to null.
        val typed = text?.toString()?.toBigDecimalOrNull() ?: return if (useDefaultValue) minValue else null
        var value = typed
        // The maximum is applied before the minimum, so the minimum wins if it exceeds the
        // maximum. For example, with a range of 0 to 10, 12.5 becomes 10 and -3 becomes 0.
        maxValue?.let { if (value > it) value = it }
        minValue?.let { if (value < it) value = it }
        return value
    }

    fun setValue(value: BigDecimal?) {
        // setText runs the watcher before it returns, so the flag must be raised first to keep
        // this write from being reported.
        settingValue = true
        // With 2 decimals, 3.456 becomes "3.46" and 2.50 becomes "2.5". toPlainString keeps 100
        // from showing as "1E+2", and null gives an empty field.
        setText(value?.setScale(decimals, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString() ?: "")
        settingValue = false
    }
}
