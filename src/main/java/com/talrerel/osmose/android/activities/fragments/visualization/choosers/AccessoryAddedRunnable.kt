/*
 * A chooser-section callback: whatever holder it receives, invoking it refreshes the container's
 * views after an accessory is added.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import app.chooser.ChooserSectionHolder

/**
 * An added accessory changes what the tabs and their choosers show, so the views are refreshed.
 */
internal class AccessoryAddedRunnable(private val container: Chooser_Container) : (ChooserSectionHolder) -> Unit {
    /**
     * Only the container is used; refreshViews rebuilds what the tabs show.
     */
    override fun invoke(holder: ChooserSectionHolder) {
        container.refreshViews()
    }
}
