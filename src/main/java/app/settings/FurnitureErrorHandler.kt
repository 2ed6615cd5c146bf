/*
 * Catalog error callback usable as a Kotlin function or an RxJava Consumer, with accept delegating
 * to invoke. Each error sends crash logs, decorated with the project's details when a project was
 * given or with the furniture otherwise, then shows the report's error.
 */
package app.settings

import app.diagnostics.DebugLogs as ErrorReport
import app.diagnostics.FurnitureLogAction
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.server.Furniture
import io.reactivex.rxjava3.functions.Consumer

internal class FurnitureErrorHandler(
    private val `$owner`: CatalogController,
    private val furniture: Furniture?,
    private val project: Project? = null,
) : Function1<Throwable, Unit>, Consumer<Throwable> {
    /** A project that failed to open logs the project instead of a furniture. */
    constructor(owner: CatalogController, project: Project) : this(owner, null, project)

    override fun accept(t: Throwable) = invoke(t)

    override fun invoke(p0: Throwable) {
        // Read first, so a missing activity throws before any logs are sent.
        val activity = `$owner`.activity!!
        val report = ErrorReport.displayedError(p0)
        ErrorReport.sendWithCrashLogs(
            if (project != null) { logs -> ErrorReport.logProjectDetails(logs, project) } else FurnitureLogAction(
                furniture,
            ),
        )
        activity.showError(
            report.error,
        )
    }
}
