package configurator

import app.chooser2.VisualizationPresenter
import app.configurator4.LoadingScreenState
import controller.Serializer

/**
 * The configurator screen's part of the 3D presenter: screen operations run on the presenter
 * through it, and a deleted loading instance takes its dialog down.
 */
class ConfiguratorScreenState : Serializer(1) {

    /** Runs [op] on the presenter at once; null when no presenter owns this part. */
    fun <T> perform(op: (VisualizationPresenter) -> T): T? = controllerOp(op)

    /** Dismisses the dialog that stood for the deleted instance. */
    fun onInstanceDeleted(instance: LoadingScreenState) {
        controllerOp { presenter -> presenter.dialogController.dismiss(instance) }
    }
}
