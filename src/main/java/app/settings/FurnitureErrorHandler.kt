package app.settings

import app.diagnostics.DebugLogs as ErrorReport
import app.diagnostics.FurnitureLogAction
import com.talrerel.osmose.core.model.objects.server.Furniture

internal class FurnitureErrorHandler(
    private val `$owner`: CatalogController,
    private val furniture: Furniture
) : Function1<Throwable, Unit> {
    /**
     * Throws if the controller has no activity; the crash logs are sent for the furniture before
     * the error is shown.
     */
    override fun invoke(p0: Throwable) {
        val activity = `$owner`.activity!!
        val report = ErrorReport.displayedError(p0)
        ErrorReport.sendWithCrashLogs(
            FurnitureLogAction(
                furniture,
            ),
        )
        activity.showError(
            report.error,
        )
    }
}
