/*
 * Bridges MapController.resultSubject to a new-style stream observed on the observer scheduler.
 * Each value goes to a ReplacementFlagConsumer for the presenter and errors go to a
 * ThrowableHandler2 for the view. invoke returns the subscription, which nothing here disposes.
 */
package app.chooser2

import callbacks.Callbacks
import app.files.ControllerBase as ConfiguratorView
import app.map.selection.MapController as PoiFocusController2
import app.chooser2.ReplacementFlagConsumer as InfoSuccessHandler
import app.chooser2.ThrowableHandler2 as InfoErrorHandler
import rxbridge.OldSchedulers
import schedulers.AppSchedulers

class InfoStatusSubscription(
  @JvmField val scope: ConfiguratorView,
  @JvmField val controller: ChooserPresenter
) : Function0<Any> {
  override fun invoke(): Any {
    return OldSchedulers.toStream(PoiFocusController2.resultSubject)
        .observeOn(AppSchedulers.observer())
        .subscribe(
            InfoSuccessHandler(controller),
            InfoErrorHandler(scope),
            Callbacks.emptyAction
        )
  }
}
