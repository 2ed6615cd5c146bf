/*
 * Fills each dimension cell's text from the controller's constraints. When that value is out of
 * range or zero, it falls back to the fragment's shared cache, and then to the cell's own default.
 */
package app.catalog.ui

import app.settings.CatalogController
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricDimensionsFragment
import java.math.BigDecimal

class ParametricValueRefresher(
    private val fragment: CatalogParametricDimensionsFragment,
) : (GridHolder) -> Unit {

    override operator fun invoke(holder: GridHolder) {
        holder.cells.forEach { (dimension, view) ->
            view.inputLayout.isHintAnimationEnabled = false
            val controller = fragment.catalogController!!
            var value = controller.parametricState.constraints.getDimensionValue(dimension)
            // Fall back to the remembered default, then to the cell's own default
            if (!with(PriceRangeUtils) { view.isInRange(value) } ||
                value == BigDecimal.ZERO) {
                value = CatalogParametricDimensionsFragment.getCache()[dimension] as BigDecimal?
                if (!with(PriceRangeUtils) { view.isInRange(value) }) {
                    value = view.defaultValue
                }
            }
            // If the value is still null after both fallbacks, the field is cleared.
            view.editText.run { if (value != null) setValue(value) else setText(null) }
            view.inputLayout.isHintAnimationEnabled = true
            fragment.applySelection(emptySet(), emptySet())
        }
    }
}
