/*
 * A no-argument callback that swaps freshly built tabs in for one chooser location. It removes the
 * container's tabs of the location's kind and appends the given items at the end of the tab list.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import app.chooser2.ChooserLocation
import app.configuration2.ConfigurationItem

/**
 * Puts the tabs built for a location in place of the location's earlier tabs of that kind; a null
 * location leaves the (cleared) list as it is.
 */
internal class ChooserItemsRestorer(
    private val location: ChooserLocation?,
    private val container: Chooser_Container,
    private val items: List<ConfigurationItem>,
) : () -> Unit {
    override fun invoke() {
        val location = location ?: return
        // Removing first means running the restorer twice for one location does not leave that
        // kind's tabs twice.
        container.removeTabsOfType(location.kind)
        container.tabs.addAll(items)
    }
}
