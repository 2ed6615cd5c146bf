package app.chooser2

/**
 * Hides the presenter's loading dialogs each time it is invoked.
 */
class EditorRefreshLambda(private val editorScope: VisualizationPresenter) : () -> Unit {
    override fun invoke() {
        editorScope.dialogController.reset()
    }
}
