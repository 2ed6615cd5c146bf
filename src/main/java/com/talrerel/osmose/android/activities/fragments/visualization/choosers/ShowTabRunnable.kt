/*
 * Records the tab as the container's current tab, then swaps the holder's main content through the
 * container's child fragment manager. Afterwards it refreshes the selection and resets the
 * configuration target, each only when its flag is set.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import app.chooser.ChooserSectionHolder
import app.configuration2.MenuItem2

/**
 * Shows a tab: its navigation (cached per tab) replaces the content, or the content is emptied
 * for no tab. Clearing the selection finishes the action mode and reselects the tab; leaving a
 * target tab brings the visualization back to the current target.
 */
internal class ShowTabRunnable(
    private val container: Chooser_Container,
    private val tab: MenuItem2?,
    private val clearSelection: Boolean,
    private val updateVisualization: Boolean,
) : (ChooserSectionHolder) -> Unit {
    override fun invoke(holder: ChooserSectionHolder) {
        // Set before the transaction, so container methods called further down already see the new
        // tab.
        container.currentTab = tab
        // Reading the lazy value creates the content view on first use, so its id exists for the
        // transactions below.
        val contentId = holder.mainContentLazy.value.id
        val fragmentManager = container.childFragmentManager
        if (tab != null) {
            // replace takes out whatever fragment occupied the content area, so only one
            // navigation is shown; commit schedules the change rather than running it at once.
            fragmentManager.beginTransaction().replace(contentId, container.getNavigation(tab)).commit()
        } else {
            // With no tab and an empty content area, nothing is committed.
            fragmentManager.findFragmentById(contentId)?.let {
                fragmentManager.beginTransaction().remove(it).commit()
            }
        }
        if (clearSelection) {
            container.refreshSelection()
        }
        if (updateVisualization) {
            container.resetConfigurationTarget()
        }
    }
}
