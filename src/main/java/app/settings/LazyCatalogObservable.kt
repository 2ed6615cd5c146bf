/*
 * Subscribes to bookmark store changes on the Android main thread, feeding a cart controller
 * trigger and logging errors, and returns the subscription.
 */
package app.settings

import db.transaction.BookmarkStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

internal class LazyCatalogObservable(private val cartController: CartController) : () -> Any {

  override fun invoke(): Any {
    val source = BookmarkStore.getInstance().observeChanges()
    return source.observeOn(AndroidSchedulers.mainThread())
      .subscribe(ControllerTrigger(cartController, 0), ErrorLogConsumer.INSTANCE)
  }
}
