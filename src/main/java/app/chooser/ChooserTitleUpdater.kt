/*
 * Writes the chooser title once the section holder is passed in.
 */
package app.chooser

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container

/**
 * Shows the current tab's chosen item name (its filter key) in the chooser title; without one the
 * title falls back to the section's guidance.
 */
class ChooserTitleUpdater(private val container: Chooser_Container) : (ChooserSectionHolder) -> Unit {

    override fun invoke(holder: ChooserSectionHolder) {
        // With no content for the current tab, the title is left as it was.
        val state = container.contentFor() ?: return
        holder.getPresenter().setText(state.filterKey ?: state.location?.title, true)
    }
}
