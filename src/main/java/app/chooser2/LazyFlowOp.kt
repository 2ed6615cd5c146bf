/*
 * Each invoke runs a PresenterTask for the controller once on the background scheduler, starting
 * immediately and returning the disposable.
 */
package app.chooser2

import io.reactivex.rxjava3.core.Completable
import workers.BackgroundScheduler

class LazyFlowOp(@JvmField val controller: ChooserPresenter) : Function0<Any> {
  override fun invoke(): Any {
    val returnedInBusiness = Completable.fromAction(PresenterTask(controller, 0))
    return returnedInBusiness.subscribeOn(BackgroundScheduler.instance).subscribe()
  }
}
