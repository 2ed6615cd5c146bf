/*
 * When run for a presenter, builds a report from the throwable, sets its message to the model's
 * text for the given string key, and passes the report to the app implementation.
 */
package configurator

import app.chooser2.VisualizationPresenter
import app.core.AppController
import app.diagnostics.ErrorReport2
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings

/** Shows a load error with the given message. */
internal class ErrorUpdate(private val error: Throwable, private val message: Strings) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        val info = ErrorReport2.forError(error).info
        info.message = Model.instance().text(message)
        AppController.getAppImplementation().report(info)
    }
}
