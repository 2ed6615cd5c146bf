/*
 * Each invoke subscribes a SelectionRangeHandler for the presenter to
 * PoiFocusController.cameraState, observed on the catalog presenter's main scheduler with the
 * default error and completion callbacks, and returns the subscription.
 */
package app.chooser2

import app.files.ControllerBase as CatalogPresenter
import callbacks.Callbacks
import game.scene.PoiFocusController
import rxbridge.OldSchedulers

internal class AccessorySelectionSource(
    private val catalogPresenter: CatalogPresenter,
    private val presenter: ChooserPresenter
):() -> Any{
    override fun invoke(): Any {
        return OldSchedulers
            .toStream(PoiFocusController.cameraState)
            .observeOn(catalogPresenter.mainScheduler())
            .subscribe(SelectionRangeHandler(presenter), Callbacks.defaultErrorConsumer, Callbacks.emptyAction)
    }

}
