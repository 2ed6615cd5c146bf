/*
 * Attaches a listener bound to the fragment to the holder's radio group, which replaces any
 * listener set earlier.
 */
package catalogui

import android.view.LayoutInflater
import app.catalog.ui.GridHolder
import app.catalog.ui.ParametricRadioListener
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricDimensionsFragment

/**
 * Lets the yes/no radio show or hide the further parameters of the dimensions screen.
 */
class ShowParametersAction(
    private val fragment: CatalogParametricDimensionsFragment,
    private val inflater: LayoutInflater?,
) : (GridHolder) -> Unit {
    override fun invoke(holder: GridHolder) {
        // Each call creates a new listener, so when a holder is handled repeatedly, the last call
        // wins.
        holder.gridLazy.value.setOnCheckedChangeListener(ParametricRadioListener(fragment))
    }
}
