/*
 * Failure callback for a bookmark action on one Furniture: it builds a displayed report from the
 * throwable, sends crash logs tagged with that furniture, and shows the report's error.
 */
package app.fragments.bindings

import app.diagnostics.ErrorReport2
import app.diagnostics.FurnitureLogAction
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BookmarksFragment
import com.talrerel.osmose.core.model.objects.server.Furniture

internal class BookmarkFailureHandler(
    private val fragment: BookmarksFragment,
    private val furniture: Furniture,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Throws if the fragment has no host; the cast below also throws unless the host is a
        // BaseActivity.
        val controller = fragment.host!!
        val report = ErrorReport2.displayedError(throwable)
        ErrorReport2.sendWithCrashLogs(FurnitureLogAction(furniture))
        (controller as BaseActivity).showError(report.error)
    }
}
