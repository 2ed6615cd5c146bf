package app.chooser2

import callbacks.Callbacks
import app.files.ControllerBase as ConfiguratorView
import info.PoiFocusController2
import rxbridge.OldSchedulers
import schedulers.AppSchedulers

/**
 * Forwards info status to the presenter on the observer scheduler; errors go to the view's
 * handler.
 */
class InfoStatusSubscription(
  @JvmField val scope: ConfiguratorView,
  @JvmField val controller: ChooserPresenter
) : Function0<Any> {
  override fun invoke(): Any {
    // The returned subscription is the caller's to dispose.
    return OldSchedulers.toStream(PoiFocusController2.infoStatus())
        .observeOn(AppSchedulers.observer())
        .subscribe(
            InfoSuccessHandler(controller),
            InfoErrorHandler(scope),
            Callbacks.emptyAction
        )
  }
}
