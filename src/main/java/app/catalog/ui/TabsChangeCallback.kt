/*
 * Applies a stored TabsChange once the screen's top navigation holder is handed in.
 */
package app.catalog.ui

import android.view.View
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment

/**
 * Applies a tab change to an active multi-catalog screen: the added tab's button is shown, the
 * removed tab's button hidden.
 */
class TabsChangeCallback(
    private val fragment: MultiCatalogFragment,
    private val change: TabsChange,
) : (CatalogTopNavigationHolder) -> Unit {

    override fun invoke(view: CatalogTopNavigationHolder) {
        change.selected?.let { fragment.addTab(it) }
        // A removed tab with no button in the holder's map is skipped; its button is only hidden,
        // not taken out.
        change.removed?.let { view.buttons[it]?.visibility = View.GONE }
    }
}
