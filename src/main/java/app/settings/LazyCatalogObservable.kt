package app.settings

import db.transaction.BookmarkStore

internal class LazyCatalogObservable(private val cartController: CartController) : () -> Any {

  override fun invoke(): Any {
    // Each call starts a new subscription to bookmark changes and returns it to the caller.
    val source = BookmarkStore.getInstance().observeChanges()
    // Errors are logged, and each change triggers the cart controller.
    return ff.i_2(source, ve.c_2.d(), 0)
      .d(ErrorLogConsumer, ControllerTrigger(cartController, 0))
  }
}
