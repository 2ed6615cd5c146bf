/*
 * Writes two pieces of scene controller state into the given Bundle, each under its own key: the
 * item popup details state and the popup arrows' icon state.
 */
package app.visualization

import android.os.Bundle

class ItemPopupStateSaver(private val outState: Bundle) : (VisualizationController) -> Unit {
    override fun invoke(controller: VisualizationController) {
        val sceneController = controller.sceneController
        // Inside run, key and state resolve on the scene controller first.
        sceneController.run {
            outState.putSerializable(key("ITEM_POPUP_DETAILS_STATE_KEY"), state)
        }
        sceneController.popupArrows.run {
            outState.putSerializable(stateKey, iconsState)
        }
    }
}
