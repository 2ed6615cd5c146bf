/*
 * Subscribes the view to the StatusRelay from provideRuntimeExceptionObservable. The relay is
 * bridged to a new-style stream and observed on the observer scheduler. Values go to an
 * ErrorForwarder and errors to an ErrorRecordForwarder, both bound to the view. invoke returns the
 * subscription.
 */
package app.chooser2

import android.support.v4.media.session.g
import callbacks.Callbacks
import app.files.ControllerBase as ConfiguratorView
import relays.StatusRelay
import app.chooser2.ErrorForwarder as ErrorHandlerSuccess
import app.chooser2.ErrorRecordForwarder as ErrorHandlerFailure
import rxbridge.OldSchedulers
import schedulers.AppSchedulers

class RuntimeExceptionSubscription(
  @JvmField val context: ConfiguratorView
) : Function0<Any> {
  override fun invoke(): Any {
    return OldSchedulers.toStream(provideRuntimeExceptionObservable())
        .observeOn(AppSchedulers.observer())
        .subscribe(
            ErrorHandlerSuccess(context),
            ErrorHandlerFailure(context),
            Callbacks.emptyAction
        )
  }

  private fun provideRuntimeExceptionObservable(): StatusRelay {
    var listener: StatusRelay? = null
    try {
      // g.c is set only when it is null, so later calls reuse the same instance and read its b
      // again.
      if (g.c == null) {
        g.c = g(16, 0)
      }
      listener = g.c.b as StatusRelay
    } catch (t: Exception) {
      // A failed lookup leaves the listener unset.
    }
    return listener!!
  }
}
