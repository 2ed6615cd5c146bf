/*
 * Error callback for capture creation. It reports the throwable to the app as a user error wrapped
 * in the localized capture-creation message, then runs CaptureStopAction on the controller.
 */
package app.capture2

import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings
import app.core.ServiceLocator
import app.diagnostics.ErrorReport2
import app.messages.MessageException

class CaptureErrorHandler(
    private val controller: CaptureController2,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ServiceLocator.getAppImplementation().onError(
            ErrorReport2
                .userError(
                    MessageException(
                        Model.instance().text(
                            Strings.ERROR_CAPTURE_CREATION,
                        ),
                        throwable,
                        5,
                    ),
                ).payload,
        )
        // This runs after the report, so the capture loading screen is dismissed even when
        // creation fails.
        controller.controllerOp(CaptureStopAction)
    }
}
