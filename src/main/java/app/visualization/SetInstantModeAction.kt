/*
 * Action that tells the controller to hide its screenshot using AnimationMode.INSTANT.
 */
package app.visualization

import app.launch.AnimationMode

internal object SetInstantModeAction : (VisualizationController) -> Unit {

    override operator fun invoke(controller: VisualizationController) {
        controller.hideScreenshot(AnimationMode.INSTANT)
    }

}
