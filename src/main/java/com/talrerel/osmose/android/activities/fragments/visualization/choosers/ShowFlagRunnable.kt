package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import app.chooser.ChooserSectionHolder

/**
 * Back press with views: the current tab's navigation handles it first.
 */
internal class ShowFlagRunnable(private val container: Chooser_Container) : (ChooserSectionHolder) -> Boolean {
    override fun invoke(holder: ChooserSectionHolder): Boolean =
        container.currentTab?.let { container.getNavigation(it).onBackPressed() } ?: false
}
