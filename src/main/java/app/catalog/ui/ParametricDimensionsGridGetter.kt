/*
 * Returns the parametric dimensions GridLayout from the grid holder, found by its view id.
 */
package app.catalog.ui

import androidx.gridlayout.widget.GridLayout
import com.talrerel.osmose.android.duvivier.R

class ParametricDimensionsGridGetter(val holder: GridHolder) : () -> Any {

    override fun invoke(): Any {
        return holder.findViewById<GridLayout>(R.id.fragment_parametric_dimensions_grid)
    }

}
