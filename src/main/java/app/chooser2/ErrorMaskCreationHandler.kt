/*
 * Reports a failed mask creation through the controller, pairing the cause with the localized
 * mask-creation message.
 */
package app.chooser2

import app.android.cache.ErrorResult
import app.diagnostics.DebugLogs
import app.files.ControllerBase
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings

/**
 * Shows the user that the mask made in the editor could not be created.
 */
class ErrorMaskCreationHandler(private val controller: ControllerBase) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        // The controller shows the error that DebugLogs derives from that message and the cause.
        controller.showError(
            DebugLogs.displayedError(ErrorResult(Model.instance().text(Strings.ERROR_MASK_CREATION), cause, 7)).error
        )
    }
}
