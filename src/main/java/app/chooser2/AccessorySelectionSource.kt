package app.chooser2

import app.files.ControllerBase as CatalogPresenter
import app.graph2.GraphNode
import app.rx.bindToMainThread

internal class AccessorySelectionSource(
    private val catalogPresenter: CatalogPresenter,
    private val presenter: ChooserPresenter
):() -> Any{
    /**
     * Accessory selection status is observed on the catalog's main scheduler and forwarded to the
     * presenter's observer.
     */
    override fun invoke(): Any {
        return GraphNode
            .accessorySelectionStatus()
            .bindToMainThread()
            .n(catalogPresenter.mainScheduler())
            .p(AccessoryObserver(presenter), aj.q0.e, aj.q0.c)
    }

}
