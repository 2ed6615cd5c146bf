/*
 * Copies the grid's dimension values into the controller's parametric constraints and mirrors them
 * in the fragment's shared cache. Each cell is written through PriceRangeUtils.putOrRemoveDecimal.
 * The parametric type is then set to Optissime or Classic, and for Optissime the height entry is
 * reset to the configured default last.
 */
package app.catalog.ui

import app.catalog.Dimension2
import app.settings.CatalogController
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricDimensionsFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.furniture.ParametricType
import java.math.BigDecimal

class ParametricDimensionsRefresher(private val fragment: CatalogParametricDimensionsFragment) : (GridHolder) -> Unit {
    override operator fun invoke(holder: GridHolder) {
        val constraints = fragment.catalogController!!.parametricState
            .constraints
        val radioChecked = holder.gridLazy.value
            .checkedRadioButtonId == R.id.fragment_parametric_radio_yes
        for ((dimension, view) in holder.cells) {
            // For depth with the yes radio button checked, ZERO is passed as the last argument;
            // every other cell passes null.
            val decimal = PriceRangeUtils.putOrRemoveDecimal(
                constraints,
                dimension,
                view,
                if (dimension == Dimension2.DEPTH && radioChecked) BigDecimal.ZERO else null,
            )
            // Only non-zero values are kept as defaults
            if (decimal != null && decimal != BigDecimal.ZERO) {
                CatalogParametricDimensionsFragment.getCache()[dimension] = decimal
            } else {
                CatalogParametricDimensionsFragment.getCache().remove(dimension)
            }
        }
        constraints
            .parametricType = if (CatalogParametricDimensionsFragment.isOptissime(fragment)) {
            ParametricType.OPTIMUM_OPTISSIME
        } else {
            ParametricType.OPTIMUM_CLASSIC
        }

        // This runs after the loop, so for Optissime the HEIGHT entry of getBigDecimals ends as
        // optissimeHeightDefault, or is removed when that default is null. The !! throws if the
        // item has no parametric configuration.
        if (CatalogParametricDimensionsFragment.isOptissime(fragment)) {
            val heightDefault = fragment.baseCatalogItem
                .parametricConfiguration!!
                .optissimeHeightDefault
            constraints
                .getBigDecimals()
                .run {
                    if (heightDefault != null) put(Dimension2.HEIGHT, heightDefault) else remove(Dimension2.HEIGHT)
                }
        }
    }
}
