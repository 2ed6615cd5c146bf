/*
 * Refreshes the tabs first and the selection second, so the selection is applied to the rebuilt
 * tab list.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import app.chooser.ChooserSectionHolder

/**
 * Rebuilds the tab bar and its selection from the current tabs.
 */
internal class RefreshViewsRunnable(private val container: Chooser_Container) : (ChooserSectionHolder) -> Unit {
    override fun invoke(holder: ChooserSectionHolder) {
        container.refreshTabs()
        container.refreshSelection()
    }
}
