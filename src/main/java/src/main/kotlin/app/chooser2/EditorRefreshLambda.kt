package app.chooser2

/**
 * Refreshes the presenter's dialog controller each time it is invoked.
 */
class EditorRefreshLambda(private val editorScope: VisualizationPresenter) : () -> Unit {
    override fun invoke() {
        editorScope.dialogController.refresh()
    }
}
