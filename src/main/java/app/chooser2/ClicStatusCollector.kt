package app.chooser2

import clic.ClicProviders
import java.util.concurrent.CancellationException

/**
 * Collects the empty status stream into the presenter's handler.
 */
class ClicStatusCollector(@JvmField val controller: ChooserPresenter) {
  suspend fun run() {
    val status = ClicProviders.get().emptyClicStatus()
    val flow = com.bumptech.glide.c_2.q0(status)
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
