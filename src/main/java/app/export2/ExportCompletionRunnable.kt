/*
 * Defers the export completion step. The controller, presenter and export options captured at
 * construction are passed unchanged to ScriptRunner2.completeExport when the function is invoked.
 */
package app.export2

import app.chooser2.VisualizationPresenter

internal class ExportCompletionRunnable(
    private val controller: ScriptRunner2,
    operation: VisualizationPresenter,
    exportOptions: ProductScope
) : () -> Unit {
    private val operation: VisualizationPresenter = operation
    private val exportOptions: ProductScope = exportOptions

    override fun invoke() {
        ScriptRunner2.completeExport(
            controller,
            operation,
            exportOptions
        )
    }
}
