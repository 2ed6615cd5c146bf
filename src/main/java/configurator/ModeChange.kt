/*
 * When run, sets the controller's model state to NOT_LOADED and does nothing else; mode3d is not
 * read here and stays for callers to inspect.
 */
package configurator

import app.chooser2.VisualizationPresenter
import app.configurator4.LoadState2
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d

/**
 * The 3D mode is changing to [mode3d]: the scene of the new mode has yet to load, so a load waits
 * for it (see [ConfiguratorModel.on3dDataLoaded]).
 */
class ModeChange(private val controller: ConfiguratorModel, val mode3d: Mode3d) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        controller.modelState = LoadState2.NOT_LOADED
    }
}
