/*
 * Helpers that keep a dimension's BigDecimal constraint in step with a range input, using
 * inclusive min and max bounds.
 */
package app.catalog.ui

import app.catalog.Dimension2
import app.catalog.DimensionConstraints
import java.math.BigDecimal

object PriceRangeUtils {
    @JvmStatic
    fun putOrRemoveDecimal(
        controller: DimensionConstraints,
        dimension: Dimension2,
        validator: ParametricRangeValidator,
        forcedValue: BigDecimal?
    ): BigDecimal? {
        // A forced value wins without any bounds check. Otherwise a typed value outside the bounds
        // becomes null. For example, with bounds 10 to 100, typing 150 gives null.
        val value: BigDecimal? = forcedValue ?: with(validator.editText.getValue()) {
            if (this == null || this < validator.minValue || this > validator.maxValue) null
            else this
        }
        // A null result removes the dimension's entry, so an empty or out-of-range input clears
        // the constraint.
        if (value != null) controller.getBigDecimals().put(dimension, value)
        else controller.getBigDecimals().remove(dimension)
        return value
    }

    @JvmStatic
    fun ParametricRangeValidator.isInRange(value: BigDecimal?) = value != null && value >= minValue && value <= maxValue
}
