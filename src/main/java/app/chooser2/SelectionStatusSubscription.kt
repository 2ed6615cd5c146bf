/*
 * Bridges SelectionSet.selectionStatus() to a new-style stream observed on the observer scheduler.
 * Each value goes to a SelectionHandler for the presenter and errors go to the default error
 * consumer. invoke returns the subscription.
 */
package app.chooser2

import callbacks.Callbacks
import app.files.ControllerBase as ConfiguratorView
import rxbridge.OldSchedulers
import schedulers.AppSchedulers
import scene.selection.SelectionSet

class SelectionStatusSubscription(
  @JvmField val scope: ConfiguratorView,
  @JvmField val controller: ChooserPresenter
) : Function0<Any> {
  override fun invoke(): Any {
    return OldSchedulers.toStream(SelectionSet.selectionStatus())
        .observeOn(AppSchedulers.observer())
        .subscribe(
            SelectionHandler(controller),
            Callbacks.defaultErrorConsumer,
            Callbacks.emptyAction
        )
  }
}
