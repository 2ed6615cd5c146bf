/*
 * Called with the chooser's view once it exists; the refresh itself goes through the held
 * chooser's onRefresh.
 */
package app.content

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.Chooser_Base

/**
 * Refreshes the chooser's sections from its controller once its view is ready.
 */
class SectionsUpdate(private val chooser: Chooser_Base) : (ChooserView) -> Unit {
    override fun invoke(view: ChooserView) {
        chooser.onRefresh()
    }
}
