/*
 * Sets the holder's tab recycler to VISIBLE or GONE from the container's tabsEnabled value; GONE
 * also gives up the space the bar takes in the layout.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import android.view.View
import app.chooser.ChooserSectionHolder

/**
 * The tab bar is shown only when tabs are enabled.
 */
internal class RefreshTabsRunnable(private val container: Chooser_Container) : (ChooserSectionHolder) -> Unit {
    override fun invoke(holder: ChooserSectionHolder) {
        holder.tabsRecycler.visibility = if (container.tabsEnabled) View.VISIBLE else View.GONE
    }
}
