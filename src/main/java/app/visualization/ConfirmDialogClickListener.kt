package app.visualization

import android.content.DialogInterface
import app.chooser2.VisualizationPresenter
import app.core.ServiceLocator

/**
 * Only the positive button drains pending toolbox work; any other button leaves it queued.
 */
val ConfirmDialogClickListener: (DialogInterface, Int) -> Unit = { dialog, which ->
    when (which) {
        DialogInterface.BUTTON_POSITIVE -> {
            // Runs the pending toolbox work until nothing is left
            while (ServiceLocator.getPrimaryModel().toolbox.drainPending());
        }
    }
}
