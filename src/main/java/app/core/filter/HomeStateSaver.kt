/*
 * Saves the home view's UI state into a Bundle. This covers the primary layout's navigation state,
 * the secondary popup controller's state, and the icon states of its arrows and of the photo
 * upload popup. Each value is stored with putSerializable.
 */
package app.core.filter

import android.os.Bundle

class HomeStateSaver(private val outState: Bundle) : (HomeView) -> Unit {
    override fun invoke(view: HomeView) {
        val layout = view.primaryLayout
        outState.putSerializable(
            "HOME_FRAGMENT_NAVIGATION_STATE_TAG",
            layout.state
        )
        val popupDetailsController = view.secondaryController
        // This key comes from the controller's key function, while the arrow and photo entries use
        // each controller's own stateKey; a restore must read with the same keys.
        outState.putSerializable(
            popupDetailsController.key("ITEM_POPUP_DETAILS_STATE_KEY"),
            popupDetailsController.state
        )
        val popupDetailsArrowsController =
            popupDetailsController.popupArrows
        outState.putSerializable(
            popupDetailsArrowsController.stateKey,
            popupDetailsArrowsController.iconsState
        )
        val photoUploadPopupController = view.photoController
        outState.putSerializable(
            photoUploadPopupController.stateKey,
            photoUploadPopupController.iconsState
        )
    }
}
