/*
 * Sets up the search results list as a grid over the navigation's adapter. It registers and
 * attaches the configurator, prepares the adapter, and then passes SearchLayoutReady to
 * handleRefresh to run the ready step. The adapter must be non-null here, or both !! accesses
 * throw.
 */
package app.chooser3

import androidx.recyclerview.widget.RecyclerView
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base
import com.talrerel.osmose.android.duvivier.R
import app.recycler.RecyclerConfigurator

internal class SearchRecyclerSetup(
    private val navigation: ChooserNavigation_Base,
) : Function1<ChooserNavigationContentHolder, Unit> {
    override fun invoke(viewHolder: ChooserNavigationContentHolder) {
        // The three layouts registered here are the row types used for multi-choice, separator and
        // string search items.
        val configurator = RecyclerConfigurator.createGridRecycler(viewHolder.resultsRecycler, navigation.adapter!!, RecyclerView.VERTICAL).apply {
            addViewTypes(
                R.layout.item_search_multichoice,
                R.layout.item_search_separator,
                R.layout.item_search_string,
            )
            // Two columns in the bottom-menu layout, one otherwise.
            setSpanCount(if (viewHolder.isBottomMenuUi) 2 else 1)
        }
        // The configurator is stored in the navigation's list before it is attached.
        navigation.configurators.add(configurator)
        configurator.attach()
        navigation.adapter!!.prepare(true)
        ChooserNavigation_Base.handleRefresh(navigation, SearchLayoutReady(navigation))
    }
}
