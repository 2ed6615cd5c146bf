/*
 * Looks up the item-count grid among the host's views. The nullable cast yields null when no view
 * has that id.
 */
package app.catalog.ui

import androidx.gridlayout.widget.GridLayout
import com.talrerel.osmose.android.duvivier.R

class GridLayoutItemCountProvider(
    private val host: ViewStateHolder
) : () -> GridLayout? {
    override fun invoke(): GridLayout? {
        return host.findViewById(R.id.fragment_parametric_itemcount_grid) as GridLayout?
    }
}
