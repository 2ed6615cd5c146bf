package app.settings

import app.diagnostics.DebugLogs
import app.merged.k_2
import io.reactivex.rxjava3.functions.Consumer

internal class ErrorConsumer2(
    private val owner: CatalogController,
    private val type: Int
) : Consumer<Throwable> {
    /**
     * Type 0 formats the error through k_2.errorReportOf with the activity. Any other type shows the error
     * text from DebugLogs.
     */
    override fun accept(t: Throwable) {
        when (type) {
            0 -> {
                owner.activity!!.showError(k_2.errorReportOf(owner.activity!!, t))
            }

            else -> {
                owner.activity!!.showError(DebugLogs.displayedError(t).error)
            }
        }
    }
}
