/*
 * When run, reports to the model that this task has finished for the presenter, and hands on the
 * action's cancel callback, which may be null.
 */
package configurator

import app.chooser2.VisualizationPresenter
import reactive.PreparedData

/** Tells the model that a queued action is done, so the next one starts. */
internal class ActionCompletion(
    private val model: ConfiguratorModel,
    private val presenter: VisualizationPresenter,
    private val task: PreparedData<*>,
    private val onCancel: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        model.onActionCompleted(presenter, task, onCancel)
    }
}
