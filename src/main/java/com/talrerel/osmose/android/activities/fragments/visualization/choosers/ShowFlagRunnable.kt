package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import app.chooser.ChooserSectionHolder

/**
 * Back press with views: the current tab's navigation handles it first, then the default.
 */
internal class ShowFlagRunnable(private val container: Chooser_Container) :
    (ChooserSectionHolder, () -> Boolean) -> Boolean {
    override fun invoke(holder: ChooserSectionHolder, otherwise: () -> Boolean): Boolean =
        container.currentTab?.let { container.getNavigation(it).onBackPressed() } == true || otherwise()
}
