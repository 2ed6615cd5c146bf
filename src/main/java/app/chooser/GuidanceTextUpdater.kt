/*
 * Writes the guidance into the chooser title once the section holder is passed in.
 */
package app.chooser

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container

/**
 * Shows the current tab's section guidance (its chooser location's title) in the chooser title;
 * none hides the title.
 */
class GuidanceTextUpdater(private val container: Chooser_Container) : (ChooserSectionHolder) -> Unit {

    override fun invoke(holder: ChooserSectionHolder) {
        // A tab with no content gives null here as well.
        holder.getPresenter().setText(container.contentFor()?.location?.title, true)
    }
}
