/*
 * Lays out and fills the parametric dimensions grid. It sets the column count, has the fragment
 * build either the added-parameter rows or the height row, then width, the other parameters and
 * depth. Finally it applies the parameter visibility from the yes radio button.
 */
package app.catalog.ui

import android.view.LayoutInflater
import app.catalog.Dimension2
import app.launch.AnimationMode
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricDimensionsFragment
import com.talrerel.osmose.android.duvivier.R

class ParametricDimensionsInflater(
    private val fragment: CatalogParametricDimensionsFragment,
    private val inflater: LayoutInflater,
) : (GridHolder) -> Unit {

    override operator fun invoke(holder: GridHolder) {
        // Two columns only on a tablet in landscape; one column otherwise.
        holder.gridLayout.columnCount = if (holder.isTablet && holder.isLandscape) 2 else 1

        if (CatalogParametricDimensionsFragment.isOptissime(fragment)) {
            CatalogParametricDimensionsFragment.showAddedParameters(fragment, inflater)
        } else {
            CatalogParametricDimensionsFragment.updateParameter(fragment, inflater, Dimension2.HEIGHT)
        }
        CatalogParametricDimensionsFragment.updateParameter(fragment, inflater, Dimension2.WIDTH)
        CatalogParametricDimensionsFragment.showParameters(fragment, inflater)
        CatalogParametricDimensionsFragment.updateParameter(fragment, inflater, Dimension2.DEPTH)
        // INSTANT mode applies the visibility without animation. visible follows whether the yes
        // radio button is the checked one.
        CatalogParametricDimensionsFragment.setParameterVisibility(
            fragment = fragment,
            visible = holder.gridLazy.value.checkedRadioButtonId == R.id.fragment_parametric_radio_yes,
            mode = AnimationMode.INSTANT,
        )
    }
}
