package app.visualization

import android.view.View
import app.core.ServiceLocator
import app.events2.AnalyticsEvent

/**
 * Passes the main direct send button click to the visualization presenter.
 */
internal object DirectSendButtonClickAction : (View) -> Unit {

    override operator fun invoke(it: View) {
        ServiceLocator.primaryModel.handleInput(AnalyticsEvent.DIRECT_SEND_BUTTON_MAIN)
    }

}
