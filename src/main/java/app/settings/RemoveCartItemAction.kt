/*
 * Subscribes to a delete Completable and observes it on the main thread. It calls
 * onCartItemDeleteFinished on completion or ErrorMessageConsumer2 on error, and returns the
 * Disposable.
 */
package app.settings

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

internal class RemoveCartItemAction(
    private val source: io.reactivex.rxjava3.core.Completable,
    private val controller: CartController,
) : () -> Any {
    override fun invoke(): Any {
        return source.observeOn(AndroidSchedulers.mainThread())
            .subscribe(controller::onCartItemDeleteFinished, ErrorMessageConsumer2(controller))
    }
}
