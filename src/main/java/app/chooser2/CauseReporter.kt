/*
 * Carries a failure's cause until a presenter is available, then reports it through that
 * presenter's input router.
 */
package app.chooser2

/**
 * Hands a screenshot failure to the screenshot controller: the user is told and the controller
 * goes back to idle.
 */
class CauseReporter(private val cause: Throwable) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) =
        ScreenshotController.onScreenshotError(presenter.inputRouter, cause)
}
