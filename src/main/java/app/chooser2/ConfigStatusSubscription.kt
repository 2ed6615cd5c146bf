/*
 * Bridges PoiFocusController.uiActiveState to a new-style stream observed on the observer
 * scheduler. Each value goes to a LoadingFlagConsumer for the presenter and errors go to a
 * ChooserThrowableConsumer for the view. invoke returns the subscription, which nothing here
 * disposes.
 */
package app.chooser2

import callbacks.Callbacks
import app.files.ControllerBase as ConfiguratorView
import rxbridge.OldSchedulers
import schedulers.AppSchedulers
import game.scene.PoiFocusController
import app.chooser2.LoadingFlagConsumer as StatusSuccessHandler
import app.chooser2.ChooserThrowableConsumer as StatusErrorHandler

class ConfigStatusSubscription(
  @JvmField val scope: ConfiguratorView,
  @JvmField val controller: ChooserPresenter
) : Function0<Any> {
  override fun invoke(): Any {
    return OldSchedulers.toStream(PoiFocusController.uiActiveState)
        .observeOn(AppSchedulers.observer())
        .subscribe(
            StatusSuccessHandler(controller),
            StatusErrorHandler(scope),
            Callbacks.emptyAction
        )
  }
}
