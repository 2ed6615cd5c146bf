package app.chooser2

import app.picking.PickingFacade
import java.util.concurrent.CancellationException

/**
 * Collects the empty click stream (picks no other handler took) into the presenter's handler.
 */
class ClicStatusCollector(@JvmField val controller: ChooserPresenter) {
  suspend fun run() {
    val status = PickingFacade.pickQueue
    val flow = com.bumptech.glide.AppHelpers.observableFlow(status)
    try {
      flow.collect(EmitHandler(null, controller, 0))
    } catch (e: Throwable) {
      // Errors other than cancellation are ignored.
      if (e is CancellationException) {
        // Cancellation is rethrown so the coroutine still stops; any other failure ends collection
        // quietly.
        throw e
      }
    }
  }
}
