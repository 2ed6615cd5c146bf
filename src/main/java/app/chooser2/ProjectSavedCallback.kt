/*
 * Passes a failed save's error to the presenter's onProjectDeleted.
 */
package app.chooser2

/**
 * The failure of a project save: the project is no longer on the server, so the presenter drops
 * it (see [VisualizationPresenter.onProjectDeleted]).
 */
class ProjectSavedCallback(private val presenter: VisualizationPresenter) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        // Throws ClassCastException if error is not a Throwable, null included.
        presenter.onProjectDeleted(error as Throwable)
    }
}
