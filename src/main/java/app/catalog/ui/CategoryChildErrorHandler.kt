/*
 * Rx error consumer for loading category children. It turns the throwable into a displayed error
 * report, relabels it with the generic error text, sends the crash logs tagged with the fragment's
 * category, and then shows the report on the host activity.
 */
package app.catalog.ui

import app.catalog.ui.LoadingViewHolder as CatalogPresenterHolder
import app.diagnostics.CategoryLogAction
import app.diagnostics.ErrorReport2
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment
import com.talrerel.osmose.android.duvivier.R
import app.merged.TextHelpers
import io.reactivex.rxjava3.functions.Consumer

class CategoryChildErrorHandler(
    private val fragment: CatalogCategoryChildFragment,
    private val context: CatalogPresenterHolder
) : Consumer<Any> {
    override fun accept(e: Any) {
        e as Throwable
        // Throws if the host activity is not a BaseActivity.
        val host = fragment.host as BaseActivity
        // The report to show is derived from the throwable through the shared debugLogs instance.
        val error = ErrorReport2.debugLogs.displayedError(e)
        val displayedError = error.errorReport
        // The tag is replaced with the localized generic error text, formatted with no arguments.
        displayedError.tag = TextHelpers.stringOfView(context, R.string.error_generic, *emptyArray<Any>())
        // Logs are sent before the error is shown.
        ErrorReport2.debugLogs.sendWithCrashLogs(CategoryLogAction(fragment.catalogItem.category))
        host.showError(displayedError)
    }
}
