/*
 * Configures the category chooser's recycler once a ChooserView exists. It registers the
 * controller as a chooser listener on the menu adapter, builds a grid recycler with spacing, the
 * empty view as header and the categories object as data listener, records the configurator and
 * attaches it. Tablets get one span scrolling horizontally, phones two spans scrolling vertically.
 */
package app.chooser4

import androidx.recyclerview.widget.RecyclerView
import app.content.ChooserView
import app.recycler.RecyclerConfigurator
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories.ChooserCategories_Base
import com.talrerel.osmose.android.duvivier.R

class AutoApplyCallback(val chooserCategories: ChooserCategories_Base) : (ChooserView) -> Unit {


    override fun invoke(chooser: ChooserView) {
        // checkNotNull throws if menuUi or controllerOf is still null, so this must run after both
        // are set.
        val categoriesUi = checkNotNull(chooserCategories.menuUi)
        categoriesUi.chooserListeners.add(checkNotNull(chooserCategories.controllerOf))
        val isTablet = chooser.isTablet
        val columns = if (isTablet) 1 else 2
        val mode = if (isTablet) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
        RecyclerConfigurator.createGridRecycler(chooser.recyclerView(), checkNotNull(chooserCategories.menuUi), mode).apply {
            setSpanCount(columns)
            addSpacing(
                chooser.resources.getDimensionPixelOffset(R.dimen.furniture_part_recyclers_item_margins),
            )
            headerView = chooser.emptyView
            setDataListener(chooserCategories)
            chooserCategories.configurators.add(this)
        }.attach()
    }
}
