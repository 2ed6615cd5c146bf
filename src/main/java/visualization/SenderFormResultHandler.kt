/*
 * Serves two callbacks. A form result is handed to the recap's ProjectRecapPresenter, and a dialog
 * button callback refreshes the recap content whichever button was pressed. Neither callback keeps
 * any state.
 */
package visualization

import android.content.DialogInterface
import app.callbacks2.FormListener
import app.settings.ProjectRecapPresenter
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap
import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult

/**
 * The recap's quote form: its result goes to the recap presenter, and once the form is closed the
 * recap's buttons follow it.
 */
class SenderFormResultHandler(private val recap: ToolRecap) : FormListener, (DialogInterface, Int) -> Unit {
    override fun onFormResult(obj: Any?, senderFormResult: SenderFormResult?) {
        // The safe call means that when no ProjectRecapPresenter controller is found, the result
        // is dropped.
        ToolRecap.getController<ProjectRecapPresenter>(recap)?.setSenderFormResult(senderFormResult)
    }

    override fun invoke(dialog: DialogInterface, which: Int) {
        recap.refreshContent()
    }
}
