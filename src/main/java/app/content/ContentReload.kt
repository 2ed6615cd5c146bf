/*
 * A view action that ignores the view it is given and asks the chooser to load its content again.
 */
package app.content

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.Chooser_Base

/**
 * Loads the chooser's content again once its view is ready.
 */
class ContentReload(private val chooser: Chooser_Base) : (ChooserView) -> Unit {
    override fun invoke(view: ChooserView) {
        chooser.loadContent()
    }
}
