/*
 * Refreshes the experience when the 3D mode changes by hiding the user tutorial and then acting on
 * the mode. White-page editor and camera modes set their matching experience state. AR mode
 * re-sends the model's current tracking state and step to the AR controller, but only once the
 * presenter has been visited. Other modes change nothing beyond hiding the tutorial.
 */
package app.configurator4

import app.configurator4.ChooserSectionType as ArController
import app.chooser2.VisualizationPresenter
import app.core.AppController
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d

internal class ArModeSwitch(private val arController: ArController) : (VisualizationPresenter) -> Unit {
    override fun invoke(controller: VisualizationPresenter) {
        with(controller.model) {
            userTutorialState = DisplayState.HIDDEN
            when (mode) {
                Mode3d.WHITEPAGE_EDITOR -> updateUserContextState(ExperienceState.WHITE_PAGE_EDITION_STEP1, true)
                Mode3d.WHITEPAGE_CAMERA -> updateUserContextState(ExperienceState.WHITE_PAGE_CAMERA, true)
                Mode3d.AR -> {
                    // Both updates are queued through controllerOp with forceRefresh set.
                    if (controller.visited) {
                        arController.controllerOp(
                            ArStateUpdate(
                                searchState, arController, true)
                        )
                        arController.controllerOp(
                            ArStepUpdate(
                                step, arController, true)
                        )
                    }
                }
                else -> Unit
            }
        }
    }
}
