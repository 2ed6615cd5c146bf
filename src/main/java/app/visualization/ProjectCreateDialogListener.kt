/*
 * Drains pending toolbox work until drainPending returns false, whatever button was pressed. It
 * then reports negative as PROJECT_SAVING_DENIED and positive as PROJECT_CREATE to the primary
 * model.
 */
package app.visualization

import android.content.DialogInterface
import app.chooser2.VisualizationPresenter
import app.core.ServiceLocator
import app.events2.AnalyticsEvent

val ProjectCreateDialogListener: (DialogInterface, Int) -> Unit = { dialog, which ->
    while (ServiceLocator.getPrimaryModel().toolbox.drainPending());

    when (which) {
        DialogInterface.BUTTON_NEGATIVE -> ServiceLocator.getPrimaryModel()
            .handleInput(AnalyticsEvent.PROJECT_SAVING_DENIED)
        DialogInterface.BUTTON_POSITIVE -> ServiceLocator.getPrimaryModel()
            .handleInput(AnalyticsEvent.PROJECT_CREATE)
    }

}
