/*
 * Does its work in the constructor and is already disposed, so there is nothing to cancel.
 */
package app.chooser2

import app.selection.ConfigurationSelection
import io.reactivex.rxjava3.disposables.Disposable

/** A transition queued on the started presenter: its state is loaded and its instance kept pending. */
class LoadPhase(state: ConfigurationSelection?, presenter: VisualizationPresenter, instanceId: Long?) :
    Disposable by Disposable.disposed() {
    init {
        if (state != null) {
            presenter.loadState(state)
        }
        // Set even when the state is null, so a null id clears any pending one.
        presenter.pendingInstanceId = instanceId
    }
}
