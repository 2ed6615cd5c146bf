/*
 * A dispatcher that hands each view event to the chooser's runWhenViewReady instead of running the
 * event at once.
 */
package app.content

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.Chooser_Base

/**
 * Hands each event dispatched to a chooser on to the chooser, which runs it once its view is ready.
 */
class ContentEventHandler(private val chooser: Chooser_Base) : ((ChooserView) -> Unit) -> Unit {
    override fun invoke(event: (ChooserView) -> Unit) {
        chooser.runWhenViewReady(event)
    }
}
