package app.settings

import app.diagnostics.DebugLogs
import app.merged.TextHelpers
import io.reactivex.rxjava3.functions.Consumer

internal class ErrorConsumer2(
    private val owner: CatalogController,
    private val type: Int
) : Consumer<Throwable> {
    /**
     * Type 0 formats the error through TextHelpers.errorReportOf with the activity. Any other type shows the error
     * text from DebugLogs.
     */
    override fun accept(t: Throwable) {
        when (type) {
            0 -> {
                owner.activity!!.showError(TextHelpers.errorReportOf(owner.activity!!, t))
            }

            else -> {
                owner.activity!!.showError(DebugLogs.displayedError(t).error)
            }
        }
    }
}
