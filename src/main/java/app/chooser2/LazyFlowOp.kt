package app.chooser2

import deferred.DeferredCall
import workers.BackgroundScheduler

/**
 * Runs the presenter task on the background scheduler and returns what start gives.
 */
class LazyFlowOp(@JvmField val controller: ChooserPresenter) : Function0<Any> {
  override fun invoke(): Any {
    val returnedInBusiness = DeferredCall(PresenterTask(controller, 0), 0)
    return returnedInBusiness.runOn(BackgroundScheduler.instance).start()
  }
}
