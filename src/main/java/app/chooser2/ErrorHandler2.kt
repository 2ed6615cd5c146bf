/*
 * Converts a throwable into an error report and shows that report on the catalog presenter.
 */
package app.chooser2

import app.files.ControllerBase as CatalogPresenter
import app.diagnostics.ErrorReport2 as ErrorMessage

internal class ErrorHandler2(val presenter: CatalogPresenter) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        val message = ErrorMessage.from(error)
        presenter.showError(message.report)
    }

}
