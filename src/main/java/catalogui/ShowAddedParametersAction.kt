/*
 * Ignores the grid holder it receives and calls the fragment's static updateParameter with the
 * stored inflater and the HEIGHT dimension.
 */
package catalogui

import android.view.LayoutInflater
import app.catalog.Dimension2
import app.catalog.ui.GridHolder
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricDimensionsFragment

/**
 * Adds the Optissime height cell, whose range the validator takes from the Optissime values.
 */
class ShowAddedParametersAction(
    private val fragment: CatalogParametricDimensionsFragment,
    private val inflater: LayoutInflater?,
) : (GridHolder) -> Unit {
    /**
     * The inflater may be null and is passed on without a check.
     */
    override fun invoke(holder: GridHolder) {
        CatalogParametricDimensionsFragment.updateParameter(fragment, inflater, Dimension2.HEIGHT)
    }
}
